/*
 * Collects the customer's contact details and keeps the submit button enabled only while the form
 * is complete. onCreate inflates the layout, sets the header, translated hints and labels, and
 * attaches a listener to each field and control. It then calls updateSubmitState once to set the
 * starting state. A single TextWatcher shared by the three text fields re-runs that check after
 * every edit. Each of the three cart callbacks closes the screen instead of updating it.
 */
package com.bratero.android.ui.services.cnc;

import static app.shared.util.log.Logger.Level.DEBUG;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.shared.data.model.analytics.AnalyticsScreen;
import app.shared.data.provider.cnc.PoiProvider;
import app.shared.data.service.Analytics;
import app.shared.data.service.ServiceLocator;
import app.shared.ui.services.cnc.BaseActivity;
import app.shared.ui.services.cnc.ContactBackListener;
import app.shared.ui.services.cnc.ContactSubmitListener;
import app.shared.ui.services.cnc.FemaleCivilityListener;
import app.shared.ui.services.cnc.GcuCheckedListener;
import app.shared.ui.services.cnc.GcuSeeMoreListener;
import app.shared.ui.services.cnc.MaleCivilityListener;
import app.shared.ui.services.cnc.NewsletterCheckedListener;
import app.shared.ui.services.cnc.NewsletterMoreListener;
import app.shared.util.log.Logger;
import es.bratero.espana.R;
import i18n.text.core.config.AppGlobals;
import i18n.text.core.data.store.Translations;

/**
 * Display contact & info form.
 */
public class CnCContactActivity extends BaseActivity {

    public static final String TAG = CnCContactActivity.class.getSimpleName();

    // UI references.
    public EditText lastNameEdit;
    public EditText firstNameEdit;
    public EditText emailEdit;
    public TextView maleCivilityView;
    public TextView femaleCivilityView;
    public CheckBox gcuCheckBox;
    public View gcuSeeMoreView;
    public CheckBox newsletterCheckBox;
    public View newsletterMoreView;
    public View loadingView;
    public TextView submitView;

    /**
     * Every cart event from BaseActivity ends this screen, and the two overrides below do the
     * same; nothing on the form is kept or refreshed.
     */
    @Override
    public void onCartOrderChanged() {
        Logger.log(DEBUG, TAG, "onCartOrderChanged", null); //$NON-NLS-1$
        finish();
    }

    @Override
    public void onCartRefreshed() {
        Logger.log(DEBUG, TAG, "onCartRefreshed", null); //$NON-NLS-1$
        finish();
    }

    @Override
    public void onCartSoonExpired() {
        Logger.log(DEBUG, TAG, "onCartSoonExpired", null); //$NON-NLS-1$
        finish();
    }

    /**
     * Enables submit only when these all hold: both names are non-blank after trimming, the email
     * is non-blank and matches Patterns.EMAIL_ADDRESS, one civility view is selected, and
     * gcuCheckBox is checked. The newsletter box plays no part. The views are read directly from
     * the public fields, so this must not run before onCreate has assigned every one of them.
     */
    public final void updateSubmitState() {
        Logger.log(DEBUG, TAG, "refresh", null); //$NON-NLS-1$
        boolean lastnameValid = !TextUtils.isEmpty(lastNameEdit.getText().toString().trim());
        boolean firstnameValid = !TextUtils.isEmpty(firstNameEdit.getText().toString().trim());
        boolean emailValid = !TextUtils.isEmpty(emailEdit.getText().toString().trim()) && Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString().trim()).matches();
        // Civility is read from each view's selected flag, not from a stored value, so if neither
        // view is selected submit stays disabled.
        boolean civilityValid = maleCivilityView.isSelected() || femaleCivilityView.isSelected();
        boolean gcuValid = gcuCheckBox.isChecked();
        submitView.setEnabled(civilityValid && lastnameValid && firstnameValid && emailValid && gcuValid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(DEBUG, TAG, "onCreate", null); //$NON-NLS-1$
        setContentView(R.layout.cnc_contact);
        Analytics.instance().trackScreen(AnalyticsScreen.ANALYTICS_CNC_CONTACT);

        CncHeaderView headerView = (CncHeaderView) findViewById(R.id.cnc_contact_header);
        Translations translations = AppGlobals.translations;
        headerView.setTopTitle(translations.resolve(translations.dictionary.lookup("clickandcollect.contact.title"))); //$NON-NLS-1$
        headerView.setPoiPicture(((PoiProvider) ServiceLocator.poiProvider()).getPicture());
        headerView.showBackButton(R.drawable.ic_back, new ContactBackListener(this));

        // One watcher instance serves all three text fields. Only afterTextChanged acts, and it
        // re-evaluates the whole form after each edit, not just the field that changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };

        // Set up the contact information form.
        lastNameEdit = (EditText) findViewById(R.id.cnc_contact_name);
        lastNameEdit.setHint(translations.resolve(translations.dictionary.lookup("clickandcollect.contact.lastname"))); //$NON-NLS-1$
        lastNameEdit.addTextChangedListener(watcher);

        firstNameEdit = (EditText) findViewById(R.id.cnc_contact_firstname);
        firstNameEdit.setHint(translations.resolve(translations.dictionary.lookup("clickandcollect.contact.firstname"))); //$NON-NLS-1$
        firstNameEdit.addTextChangedListener(watcher);

        emailEdit = (EditText) findViewById(R.id.cnc_contact_email);
        emailEdit.setHint(translations.resolve(translations.dictionary.lookup("clickandcollect.contact.email"))); //$NON-NLS-1$
        emailEdit.addTextChangedListener(watcher);

        maleCivilityView = (TextView) findViewById(R.id.cnc_contact_civility_male);
        femaleCivilityView = (TextView) findViewById(R.id.cnc_contact_civility_female);
        // Each listener receives the activity itself, so through the public fields it can reach
        // the form's views.
        maleCivilityView.setOnClickListener(new MaleCivilityListener(this));
        femaleCivilityView.setOnClickListener(new FemaleCivilityListener(this));

        gcuCheckBox = (CheckBox) findViewById(R.id.cnc_contact_gcu);
        gcuCheckBox.setText(translations.resolve(translations.dictionary.lookup("clickandcollect.contact.gcu"))); //$NON-NLS-1$
        gcuCheckBox.setOnCheckedChangeListener(new GcuCheckedListener(this));

        gcuSeeMoreView = findViewById(R.id.cnc_contact_gcu_see_more);
        gcuSeeMoreView.setOnClickListener(new GcuSeeMoreListener(this));

        newsletterCheckBox = (CheckBox) findViewById(R.id.cnc_contact_newsletter);
        newsletterCheckBox.setText(translations.resolve(translations.dictionary.lookup("clickandcollect.contact.newsletter"))); //$NON-NLS-1$
        newsletterCheckBox.setOnCheckedChangeListener(new NewsletterCheckedListener(this));

        newsletterMoreView = findViewById(R.id.cnc_contact_newsletter_more);
        newsletterMoreView.setOnClickListener(new NewsletterMoreListener(this));

        submitView = (TextView) findViewById(R.id.cnc_contact_submit);
        submitView.setOnClickListener(new ContactSubmitListener(this));

        loadingView = findViewById(R.id.cnc_loading);

        // Sets the initial submit state once every view is bound. Without it, the button would
        // keep its layout default until the first text edit.
        updateSubmitState();
    }
}
