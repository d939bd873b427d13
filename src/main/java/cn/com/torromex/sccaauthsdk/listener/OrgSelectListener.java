package cn.com.torromex.sccaauthsdk.listener;

/**
 * 企业选择回调: name and social credit code of the chosen company
 */
public interface OrgSelectListener {
    void success(String deptName, String orgCode);
}
