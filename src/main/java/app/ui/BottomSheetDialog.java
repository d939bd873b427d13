package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.weexlib.R;
import com.eldero.android.weexlib.notification.ActionSheetAdapter;

/**
 * Centred dialog at 80% of screen width. Its constructors are private, so it is built only through
 * Builder.
 */
public class BottomSheetDialog extends Dialog {
    private View contentView;

    private BottomSheetDialog(Context context) {
        this(context, R.style.BottomSheet);
    }

    private BottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            // A 1080 px screen gives 864 px, and the cast truncates any fraction.
            double width = ScreenUtils.getScreenWidth() * 0.8;
            params.width = (int) width;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            win.setAttributes(params);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so layout params from the root XML element are not applied. The
        // view is kept in contentView.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(view, params);
    }

    /**
     * Each show() call builds and shows a new dialog from the values set so far.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String[] items = null;
        private ItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(ItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public BottomSheetDialog show(boolean withCancel) {
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setCancelable(withCancel);
            // The layout must be set before the findViewById calls, because tv_title, tv_message
            // and recycler_dialog come from it.
            dialog.setContentView(R.layout.activity_dialog_view);
            TextView title = dialog.findViewById(R.id.tv_title);
            TextView message = dialog.findViewById(R.id.tv_message);
            RecyclerView recyclerView = dialog.findViewById(R.id.recycler_dialog);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            ActionSheetAdapter mAdapter = new ActionSheetAdapter(items, context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
            // A title or message that was never set gives empty text.
            title.setText(this.title);
            message.setText(this.message);
            // A tap dismisses the dialog first, then passes the position to the listener. The
            // listener is optional.
            mAdapter.setListener(position -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            });
            // The dialog is shown non-cancelable, so it closes only through an item tap or a
            // dismiss() call.
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        }

        public interface ItemClickListener {
            void onClick(int position);
        }
    }
}
