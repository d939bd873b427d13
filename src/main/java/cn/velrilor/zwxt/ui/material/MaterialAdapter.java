/*
 * Binds material file records into item_material rows. Each row shows an icon picked from the file
 * name's extension, the name, the creation time and a readable size. convert calls the two public
 * helpers each time a row is bound.
 */
package cn.velrilor.zwxt.ui.material;

import android.text.TextUtils;
import android.text.format.Formatter;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.MaterialBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MaterialAdapter extends BaseQuickAdapter<MaterialBean.ListBean, BaseViewHolder> {

    public MaterialAdapter() {
        super(R.layout.item_material);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialBean.ListBean item) {
        helper.setImageResource(R.id.ivImg, getFileType(item.getFileName()));
        helper.setText(R.id.tvTitle, item.getFileName());
        helper.setText(R.id.tvCreateTime, item.getCreateTime());
        // A missing size is shown as zero bytes rather than throwing when the null Long would be
        // unboxed.
        helper.setText(R.id.tvFileSize, getFileSize(item.getFileSize() == null ? 0 : item.getFileSize()));
    }

    public String getFileSize(long size) {
        // Scales the byte count to a short string with units, formatted for mContext's locale. For
        // example, 2048 is shown in kilobytes rather than as a raw number.
        return Formatter.formatFileSize(mContext, size);
    }

    /**
     * Names with no dot get the other icon. Otherwise the text after the last dot picks the icon,
     * and case matters except where both spellings are listed, so "Doc" gets the other icon.
     */
    public int getFileType(String fileName) {
        if (TextUtils.isEmpty(fileName) || (fileName != null && !fileName.contains(".")))
            return R.mipmap.res_file_icon_other;
        // The last dot is used. So "report.final.PDF" gives the suffix "PDF" and the PDF icon,
        // while "notes." gives an empty suffix and the other icon.
        int index = fileName.lastIndexOf(".");
        if (index == -1) return R.mipmap.res_file_icon_other;
        String suffix = fileName.substring(index + 1);
        if ("PNG".equals(suffix) || "png".equals(suffix))
            return R.mipmap.res_file_icon_png;
        // The ppt, doc and xls families match lowercase spellings only, so "DOCX" or "XLS" falls
        // through to the other icon.
        if ("JPG".equals(suffix) || "jpg".equals(suffix) || "jpeg".equals(suffix) || "JPEG".equals(suffix))
            return R.mipmap.res_file_icon_jpg;
        else if ("ppt".equals(suffix) || "pptx".equals(suffix))
            return R.mipmap.res_file_icon_ppt;
        else if ("doc".equals(suffix) || "docx".equals(suffix))
            return R.mipmap.res_file_icon_word;
        else if ("xls".equals(suffix) || "xlsx".equals(suffix))
            return R.mipmap.res_file_icon_excel;
        else if ("pdf".equals(suffix) || "PDF".equals(suffix))
            return R.mipmap.res_file_icon_pdf;
        else if ("txt".equals(suffix) || "TXT".equals(suffix))
            return R.mipmap.res_file_icon_txt;
        else
            return R.mipmap.res_file_icon_other;
    }
}
