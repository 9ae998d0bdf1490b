/*
 * Holds one page: the entries with the answer's cursor number and hn flag, both primitives that
 * default to 0 and false when absent.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Profile;

import java.util.List;

/** Imprest answer, one page: {"status":1,"data":{"list":[...],"cursor":1,"hn":true}}. */
public class Imprest {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<ImprestDetails> list;
        private int cursor;
        private boolean hn;

        public List<ImprestDetails> getList() { return list; }
        public int getCursor() { return cursor; }
        public boolean isHn() { return hn; }
    }
}
