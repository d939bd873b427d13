/*
 * One page of deliveries as a list of ListBean rows.
 */
package cn.velrilor.zwxt.bean;

import java.util.List;

/**
 * A page of my deliveries.
 */
public class LogisticsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A delivery row: logistics number, the matter's name and code, declaration time, and a type
     * kept as a string.
     */
    public static class ListBean {
        private String logisticsNo;
        private String eventName;
        private String eventCode;
        private String declarationTime;
        private String type;

        public String getLogisticsNo() {
            return logisticsNo;
        }

        public String getEventName() {
            return eventName;
        }

        public String getEventCode() {
            return eventCode;
        }

        public String getDeclarationTime() {
            return declarationTime;
        }

        public String getType() {
            return type;
        }
    }
}
