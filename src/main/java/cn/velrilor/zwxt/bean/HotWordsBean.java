package cn.velrilor.zwxt.bean;

/**
 * One hot search word.
 */
public class HotWordsBean {
    private String word;

    public String getWord() {
        return word;
    }
}
