/*
 * Holds the display data of one card and supplies a fixed set of six sample cards for the card
 * list. Every field starts at an empty string, zero, false or an empty array, so a card built with
 * the no-argument constructor reads as blank rather than null; the full constructor stores
 * whatever it is given, nulls included.
 */
package com.eldero.android.product.component.mine;

import com.eldero.android.product.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:模块的信息实体
 */
public class MineCardEntity implements Serializable {

    private String userId = "";
    private String cardDeptName = "";
    private String cardName = "";
    private String cardNum = "";
    /**
     * cardImgId and cardBgImgId hold drawable resource ids; getCards() fills these and leaves the
     * matching URL fields empty.
     */
    private int cardImgId = 0;
    private String cardImgUrl = "";
    private int cardBgImgId = 0;
    private String cardBgImgUrl = "";
    /**
     * Labels of the actions offered on the card; the constructor keeps the caller's array itself,
     * not a copy, so later changes to that array show through getCardActs().
     */
    private String[] cardActs = new String[0];
    private String openUrl = "";
    private boolean isRele = false;

    public MineCardEntity() {
    }

    public MineCardEntity(String userId, String cardDeptName, String cardName, String cardNum,int cardImgId,String cardImgUrl,int cardBgImgId, String cardBgImgUrl, String[] cardActs, String openUrl, boolean isRele) {
        this.userId = userId;
        this.cardDeptName = cardDeptName;
        this.cardName = cardName;
        this.cardNum = cardNum;
        this.cardImgId = cardImgId;
        this.cardImgUrl = cardImgUrl;
        this.cardBgImgId = cardBgImgId;
        this.cardBgImgUrl = cardBgImgUrl;
        this.cardActs = cardActs;
        this.openUrl = openUrl;
        this.isRele = isRele;
    }

    /**
     * Builds a new list on every call, so each caller gets its own six cards: housing fund, social
     * security, transport, driving licence, passport and marriage certificate, in that order.
     * MineCardActivity relies on this order, since it calls getCards() again on each tap and picks
     * the card by list position.
     */
    public static List<MineCardEntity> getCards(){
        List<MineCardEntity>  itemBeans = new ArrayList<>();
        itemBeans.clear();

        // Each card gets its own action labels; the housing fund card, for example, has two:
        // deposit details and withdrawal.
        String[] gjjactsStrs = new String[]{"缴存明细","公积金提取"};
        MineCardEntity gjjItemBean = new MineCardEntity("", "南京市住房公积金管理中心", "住房公积金", "888888888888888888",R.drawable.card_gongjijing,  "" ,R.drawable.card_gongjijing_bg, "", gjjactsStrs, "https://gateway.example:8085/jmas-api-gateway-server/resources/lightapps/apps/accumulation_money/index.html", false);
        itemBeans.add(gjjItemBean);

        String[] socialactsStrs = {"社保查询"};
        MineCardEntity socialItemBean = new MineCardEntity("", "南京市人力资源和社会保障局",  "社会保障卡", "888888888888888888",R.drawable.card_shebao,   "", R.drawable.card_shebao_bg, "", socialactsStrs,"https://gateway.example:8085/jmas-api-gateway-server/resources/lightapps/apps/social_security/index.html", false);
        itemBeans.add(socialItemBean);

        String[] transportactsStrs = {"余额查询","乘车记录"};
        MineCardEntity transportItemBean = new MineCardEntity("", "南京市公安局", "交通卡", "888888888888888888",R.drawable.card_transport,  "", R.drawable.card_transport_bg, "", transportactsStrs,"https://www.baidu.com/", false);
        itemBeans.add(transportItemBean);

        String[] driveactsStrs = new String[]{"交通违法缴款","自助移车"};
        MineCardEntity driveItemBean = new MineCardEntity("",  "南京市公安局", "驾驶证", "888888888888888888",R.drawable.card_driver,   "", R.drawable.card_driver_bg, "", driveactsStrs,"http://apps.example/jmopen/webapp/html5/whgatcc/index.html", false);
        itemBeans.add(driveItemBean);

        String[] passportactsStrs = {"出入境预约","出入境办理进度查询"};
        MineCardEntity passportItemBean = new MineCardEntity("", "南京市公安局", "护照", "888888888888888888",R.drawable.card_passport,  "", R.drawable.card_passport_bg, "", passportactsStrs,"https://www.baidu.com/", false);
        itemBeans.add(passportItemBean);

        String[] marryactsStrs = {"结婚登记预约","领补婚姻证预约"};
        MineCardEntity marryItemBean = new MineCardEntity("", "南京市民政局", "结婚证","888888888888888888",R.drawable.card_marry,   "", R.drawable.card_marry_bg, "", marryactsStrs,"https://www.baidu.com/", false);
        itemBeans.add(marryItemBean);

        return itemBeans;
    }

    public String[] getCardActs() {
        return cardActs;
    }

    public int getCardBgImgId() {
        return cardBgImgId;
    }

    public String getCardBgImgUrl() {
        return cardBgImgUrl;
    }

    public String getCardDeptName() {
        return cardDeptName;
    }

    public int getCardImgId() {
        return cardImgId;
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    public String getCardName() {
        return cardName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public boolean isRele() {
        return isRele;
    }
}
