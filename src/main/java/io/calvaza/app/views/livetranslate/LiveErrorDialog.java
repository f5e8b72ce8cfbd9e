/*
 * Error dialog with a custom layout that logs Firebase analytics events: one when the dialog is
 * constructed and one for each button press. The Builder gathers the message, the positive-button
 * text and the optional listeners. create() passes the Builder to the private constructor, which
 * inflates the layout, fills in the texts and wires both buttons. Each button sends its event,
 * calls the caller's listener if one was set, and then dismisses.
 */
package io.calvaza.app.views.livetranslate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.calvaza.app.R;
import io.calvaza.app.injectors.firebase.FirebaseManagerInjector;
import io.calvaza.app.managers.firebase.FirebaseClickEvent;
import io.calvaza.app.managers.firebase.FirebaseEvent;

public class LiveErrorDialog extends AlertDialog {

    private LiveErrorDialog(@NonNull final LiveErrorDialog.Builder builder) {
        super(builder.context);

        // The connection-failed event is sent when create() constructs the dialog, not when it is
        // shown, so a dialog that is built but never shown still records it.
        FirebaseManagerInjector.firebaseManager(builder.context).send(FirebaseEvent.Builder.firebaseEvent().withName(FirebaseClickEvent.LIVE_TRANSLATE_CONNECTION_FAILED.value).build());

        // Inflated with a null parent, so the root's layout params are not resolved here; setView
        // then hands the view to AlertDialog.
        View content = LayoutInflater.from(builder.context).inflate(R.layout.live_error_dialog, null, false);
        setView(content);
        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        LiveErrorDialog dialog = this;
        ((TextView) content.findViewById(R.id.live_error_dialog_message)).setText(builder.message);
        ((TextView) content.findViewById(R.id.live_error_dialog_positive)).setText(builder.positiveText);
        // Order is analytics event, then the optional listener, then dismiss, so the listener runs
        // while the dialog is still showing.
        content.findViewById(R.id.live_error_dialog_positive).setOnClickListener(v -> {
            FirebaseManagerInjector.firebaseManager(builder.context).send(FirebaseEvent.Builder.firebaseEvent().withName(FirebaseClickEvent.LIVE_TRANSLATE_RETRY.value).build());
            if (builder.positiveListener != null) {
                builder.positiveListener.onClick(v);
            }
            dialog.dismiss();
        });

        // The close button mirrors the positive one, with the cancel event and the negative
        // listener.
        content.findViewById(R.id.live_error_dialog_close).setOnClickListener(v -> {
            FirebaseManagerInjector.firebaseManager(builder.context).send(FirebaseEvent.Builder.firebaseEvent().withName(FirebaseClickEvent.LIVE_TRANSLATE_CANCEL.value).build());
            if (builder.negativeListener != null) {
                builder.negativeListener.onClick(v);
            }
            dialog.dismiss();
        });
    }

    /**
     * Every field is optional. Texts left unset stay null and are passed to setText as they are.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        /**
         * Private, so instances come only from liveErrorDialog(context).
         */
        private Builder(Context context) {
            this.context = context;
        }

        public static LiveErrorDialog.Builder liveErrorDialog(Context context) {
            return new LiveErrorDialog.Builder(context);
        }

        public LiveErrorDialog.Builder withMessage(@Nullable String message) {
            this.message = message;
            return this;
        }

        public LiveErrorDialog.Builder withPositiveText(@Nullable String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public LiveErrorDialog.Builder withPositiveListener(@Nullable View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public LiveErrorDialog.Builder withNegativeListener(@Nullable View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Each call builds a new dialog, and each new dialog sends another connection-failed
         * event.
         */
        public LiveErrorDialog create() {
            return new LiveErrorDialog(this);
        }
    }
}
