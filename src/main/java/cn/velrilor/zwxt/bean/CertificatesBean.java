/*
 * One page of certificates as a list of ListBean records, each with names, numbers, the issuing
 * department and a validity range.
 */
package cn.velrilor.zwxt.bean;

import java.util.List;

/** A page of the user's certificates (myBusiness/getMyCertificatesList). */
public class CertificatesBean {
    /**
     * Null when the data has no list, so check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** A certificate. */
    public static class ListBean {
        private String licenseNo;
        private String licenseName;
        private String licenseNumber;
        private String deptName;
        /**
         * Begin and end dates are plain strings; nothing here parses or compares them.
         */
        private String validPeriodBegin;
        private String validPeriodEnd;

        public String getLicenseNo() {
            return licenseNo;
        }

        public String getLicenseName() {
            return licenseName;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getValidPeriodBegin() {
            return validPeriodBegin;
        }

        public String getValidPeriodEnd() {
            return validPeriodEnd;
        }
    }
}
