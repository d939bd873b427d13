/*
 * Keeps one process-wide stack of open pages, pairing each Activity with the URL it was opened
 * for, so navigation calls can finish pages from the top down. push adds records, the pop methods
 * remove records and finish their Activities, and remove drops records without finishing anything.
 */
package com.eldero.android.weexlib.navigator;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private Stack<PageRecord> records;

    private ActivityStack() {
        records = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Pops before finishing. On an empty stack java.util.Stack throws EmptyStackException, so
     * callers must ensure a record exists; popAll's peek has the same precondition.
     */
    public void popTop() {
        records.pop().getActivity().finish();
    }

    public void push(Activity activity, String url) {
        PageRecord record = new PageRecord();
        record.setActivity(activity);
        record.setUrl(url);
        records.add(record);
    }

    /** Drops the record of a page that closes itself, so a later pop closes the page under it. */
    public void remove(Activity activity) {
        // Walking backward keeps the indices of unvisited records valid after a removal, and every
        // matching record is dropped.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getActivity() == activity) {
                records.remove(i);
            }
        }
    }

    public void popUntil(String url) {
        while (records.size() > 0) {
            // Matching is by substring: popUntil("detail") stops at a record whose URL is
            // "dist/views/detail/index.js" and leaves it open. With no match the whole stack is
            // emptied.
            if (records.peek().getUrl().contains(url)) {
                break;
            }
            popTop();
        }
    }

    public void popAll() {
    	// A login page on top is closed alone; otherwise every page is closed
    	String jsName = records.peek().getUrl();
        if (jsName!= null && jsName.contains("dist/views/login/index.js")) {
        	popTop();
        } else {
        	while (records.size() > 0) {
        		popTop();
        	}
        }
    }
    private static class PageRecord {
        private Activity activity;
        private String url;

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
