/*
 * Binds OrgRegisterListViewInfo entries to rows of the given layout: an image, a title, an HTML
 * description and one button whose text, id and click handler come from the entry. Rows are
 * recycled, and the Button object is carried in the row's tag.
 */
package cn.com.torromex.sccaauthsdk.adaptor;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.OrgRegisterListViewInfo;

import java.util.List;

/**
 * 注册/找回方式列表: picture, title, description (simple HTML) and a button that takes the entry's id
 * and click listener.
 */
public class OrgRegisterListAdaptor extends ArrayAdapter<OrgRegisterListViewInfo> {

    private final int layout;

    public OrgRegisterListAdaptor(Context context, int layout, List<OrgRegisterListViewInfo> list) {
        super(context, layout, list);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            // the button's id changes to the entry's: keep the view itself
            view.setTag(view.findViewById(R.id.orgRegisterBtn));
        }
        OrgRegisterListViewInfo info = getItem(position);
        ((ImageView) view.findViewById(R.id.orgRegisterImg)).setImageResource(info.getImageResourceId());
        ((TextView) view.findViewById(R.id.orgRegisterTitle)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.orgRegisterDesc)).setText(Html.fromHtml(info.getDesc()));
        // Taken from the tag rather than looked up by id, because an earlier bind may have
        // replaced the button's id.
        Button button = (Button) view.getTag();
        // Null or empty button text falls back to the default label.
        button.setText(TextUtils.isEmpty(info.getBtnText()) ? "立即注册" : info.getBtnText());
        // After this, the view that a click listener receives carries the entry's btnId, so one
        // listener can serve several entries.
        button.setId(info.getBtnId());
        button.setOnClickListener(info.getBtnOnClick());
        return view;
    }
}
