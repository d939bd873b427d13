/*
 * Sorts area-code and nationality lists by single-letter index tag, with "#" always last, and maps
 * list positions to the first item of each tag. The tag methods should run after sorting, so that
 * each recorded position starts a run of equal tags.
 */
package cn.velrilor.zwxt.utils;

import cn.velrilor.zwxt.bean.AreaCodeBean;
import cn.velrilor.zwxt.bean.NationalityBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class CommonUtil {

    public static void sortData(List<AreaCodeBean> file) {
        if (file != null && file.size() != 0) {
            // Collections.sort is stable, so items that share a tag keep their input order.
            Collections.sort(file, new Comparator<AreaCodeBean>() {
                @Override
                public int compare(AreaCodeBean o1, AreaCodeBean o2) {
                    if ("#".equals(o1.getIndexTag()))
                        return "#".equals(o2.getIndexTag()) ? 0 : 1;
                    if ("#".equals(o2.getIndexTag()))
                        return -1;
                    return o1.getIndexTag().compareTo(o2.getIndexTag());
                }
            });
        }
    }

    /**
     * Mutates and returns the caller's map. Keys are shifted by one past a -1 entry for "", so
     * tags [A, A, B] give {-1:"", 1:"A", 3:"B"}.
     */
    public static LinkedHashMap<Integer, String> getTags(List<AreaCodeBean> areaCodeBeans, LinkedHashMap<Integer, String> indexs) {
        indexs.put(-1, "");
        for (int i = 0; i < areaCodeBeans.size(); i++) {
            // The containsValue check keeps only the first occurrence of each tag.
            if (!indexs.containsValue(areaCodeBeans.get(i).getIndexTag())) {
                indexs.put(i + 1, areaCodeBeans.get(i).getIndexTag());
            }
        }
        return indexs;
    }

    public static void sortNationaData(List<NationalityBean> file) {
        if (file != null && file.size() != 0) {
            for (int i = 0; i < file.size(); i++) {
                NationalityBean nationalityBean = file.get(i);
                // Only an uppercase first pinyin letter becomes a tag; lowercase letters, digits
                // and other characters all fall under "#".
                String firstValue = nationalityBean.getPingyin().substring(0, 1);
                if (firstValue.matches("[A-Z]")) {
                    nationalityBean.setIndexTag(firstValue);
                } else {
                    nationalityBean.setIndexTag("#");
                }
            }
            Collections.sort(file, new Comparator<NationalityBean>() {
                @Override
                public int compare(NationalityBean o1, NationalityBean o2) {
                    if ("#".equals(o1.getIndexTag()))
                        return "#".equals(o2.getIndexTag()) ? 0 : 1;
                    if ("#".equals(o2.getIndexTag()))
                        return -1;
                    return o1.getIndexTag().compareTo(o2.getIndexTag());
                }
            });
        }
    }

    /**
     * Unlike getTags, keys are zero-based positions and no -1 entry is added, so tags [A, A, B]
     * give {0:"A", 2:"B"}.
     */
    public static LinkedHashMap<Integer, String> getNationaTags(List<NationalityBean> areaCodeBeans, LinkedHashMap<Integer, String> indexs) {
        for (int i = 0; i < areaCodeBeans.size(); i++) {
            if (!indexs.containsValue(areaCodeBeans.get(i).getIndexTag())) {
                indexs.put(i, areaCodeBeans.get(i).getIndexTag());
            }
        }
        return indexs;
    }
}
