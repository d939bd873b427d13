/*
 * Builds a dialog holding a single-choice ListView from a string array. The builder stores the
 * title, items, the first checked position and a listener, and create lays them out in a padded
 * vertical box. Tapping a row dismisses the dialog, then reports the row's position and the dialog
 * to the listener.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.complat.utils.DensityUtils;

/**
 * A list of choices with one marked; a tap closes the dialog and tells the listener the position.
 */
public class SingleChoiceDialog extends Dialog {

    private SingleChoiceDialog(Context context) {
        super(context);
    }

    public interface OnItemClickListener {
        void onClick(Dialog dialog, int which);
    }

    public static class SingleChoiceDialogBuilder {
        private final Context context;
        private String title;
        /**
         * Never null, because setItems turns null into an empty array, so create reads
         * items.length without a check.
         */
        private String[] items = new String[0];
        /**
         * -1 means no row is checked at first.
         */
        private int selectedIndex = -1;
        private OnItemClickListener listener;

        public SingleChoiceDialogBuilder(Context context) {
            this.context = context;
        }

        public SingleChoiceDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SingleChoiceDialogBuilder setItems(String[] items) {
            this.items = items == null ? new String[0] : items;
            return this;
        }

        public SingleChoiceDialogBuilder setSelectedIndex(int index) {
            selectedIndex = index;
            return this;
        }

        public SingleChoiceDialogBuilder setListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Alias of setListener; whichever of the two is called last wins.
         */
        public SingleChoiceDialogBuilder setOnItemClickListener(OnItemClickListener listener) {
            return setListener(listener);
        }

        public SingleChoiceDialog create() {
            SingleChoiceDialog dialog = new SingleChoiceDialog(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            int pad = DensityUtils.dp2px(16);
            box.setPadding(pad, pad, pad, pad);
            if (title != null && !title.isEmpty()) {
                TextView titleView = new TextView(context);
                titleView.setId(android.R.id.title);
                titleView.setText(title);
                box.addView(titleView);
            }
            ListView list = new ListView(context);
            list.setId(android.R.id.list);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
            // An index outside 0..items.length-1, such as the default -1 or 5 with three items, is
            // ignored, and no row is checked.
            if (selectedIndex >= 0 && selectedIndex < items.length) {
                list.setItemChecked(selectedIndex, true);
            }
            // position is the tapped row, not the row checked before the tap. The dialog handed on
            // is already dismissed.
            list.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
            });
            box.addView(list);
            dialog.setContentView(box);
            return dialog;
        }
    }
}
