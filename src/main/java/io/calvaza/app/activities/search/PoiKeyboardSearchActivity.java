/*
 * Numeric keypad screen for finding a point of interest by reference. Ten digit keys, a validate
 * key and a delete key forward user input to a PoiKeyboardSearchPresenter, which answers through
 * the PoiKeyboardSearchView methods below. The presenter pushes the current entry back for display
 * and toggles the error view. On a match it calls openPoi, which sends a keyboard search-result
 * event to the rules engine. The presenter is started at the end of onCreate, after every view is
 * bound, and stopped in onDestroy.
 */
package io.calvaza.app.activities.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.rulesengine.engine.factory.events.SearchEventFactory;
import io.calvaza.android.rulesengine.engine.model.SearchType;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.engine.SearchEngineInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.presenters.search.PoiKeyboardSearchPresenter;
import io.calvaza.app.mvp.views.search.PoiKeyboardSearchView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.android.player.video.utils.ViewUtils;
import io.calvaza.app.views.drawer.HeaderManager;

import org.jetbrains.annotations.NotNull;

@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiKeyboardSearchActivity extends BaseActivity implements View.OnClickListener, PoiKeyboardSearchView {

    private PoiKeyboardSearchPresenter presenter;

    /**
     * One listener shared by all ten digit keys; each key's digit is read back from its tag, so no
     * per-key listener is needed.
     */
    private final View.OnClickListener onKeyboardNumberClickListener = new OnKeyboardNumberClickListener();

    private TextView searchInput;

    private View errorView;
    private View validateView;
    private View backDeleteView;

    @Override
    @NonNull
    public HeaderManager headerManager() {
        return HeaderManagerInjector.poiKeyboardSearchHeaderManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_keyboard_search);

        searchInput = (TextView) findViewById(R.id.search_input);
        errorView = findViewById(R.id.error_view);

        validateView = findViewById(R.id.keyboard_validate);
        backDeleteView = findViewById(R.id.keyboard_delete);
        // Validate and delete both go to onClick below, which tells them apart by comparing view
        // identity.
        ViewUtils.setClickListenerSafely(this, validateView, backDeleteView);
        // A long press on delete reaches the presenter through its own call, separate from the
        // plain click.
        backDeleteView.setOnLongClickListener(new ClearInputOnLongClickListener());

        bindKeyboardInput((TextView) findViewById(R.id.keyboard_0), 0);
        bindKeyboardInput((TextView) findViewById(R.id.keyboard_1), 1);
        bindKeyboardInput((TextView) findViewById(R.id.keyboard_2), 2);
        bindKeyboardInput((TextView) findViewById(R.id.keyboard_3), 3);
        bindKeyboardInput((TextView) findViewById(R.id.keyboard_4), 4);
        bindKeyboardInput((TextView) findViewById(R.id.keyboard_5), 5);
        bindKeyboardInput((TextView) findViewById(R.id.keyboard_6), 6);
        bindKeyboardInput((TextView) findViewById(R.id.keyboard_7), 7);
        bindKeyboardInput((TextView) findViewById(R.id.keyboard_8), 8);
        bindKeyboardInput((TextView) findViewById(R.id.keyboard_9), 9);

        // Built last so that every view field the callbacks touch is already assigned when
        // startPresenting runs.
        presenter = new PoiKeyboardSearchPresenter(this, SearchEngineInjector.searchEngine(),
                AndroidDataSerializer.tourIdFrom(getIntent()), 8);
        presenter.startPresenting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    private void bindKeyboardInput(TextView view, int value) {
        view.setText(String.valueOf(value));
        // The tag is the boxed Integer that OnKeyboardNumberClickListener casts back, so both text
        // and tag must be set here. For key 7, the label reads "7" and a tap calls
        // onFigureTyped(7).
        view.setTag(value);
        view.setOnClickListener(onKeyboardNumberClickListener);
    }

    @Override
    public void displayEntry(@NotNull String input) {
        searchInput.setText(input);
    }

    @Override
    public void openPoi(@NotNull String id) {
        RulesEngineInjector.rulesEngine().send(SearchEventFactory.selectSearchResultEvent(id, SearchType.KEYBOARD));
    }

    @Override
    public void displayError() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        // INVISIBLE rather than GONE keeps the error view's space, so the layout does not shift
        // when the error toggles.
        errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(v == validateView) {
            presenter.onReferenceValidated();
        }
        else if(v == backDeleteView) {
            presenter.onBackDelete();
        }
    }

    class ClearInputOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            presenter.onBackDeleteLongClick();
            // Returning true consumes the long press, so the delete key's plain click is not also
            // delivered.
            return true;
        }
    }

    class OnKeyboardNumberClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            presenter.onFigureTyped((Integer) view.getTag());
        }
    }

}
