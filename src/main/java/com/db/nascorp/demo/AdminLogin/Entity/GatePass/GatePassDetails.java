/*
 * Gson target for one page of gate passes: the entries in list, plus cursor and hn as the server
 * sends them.
 */
package com.db.nascorp.demo.AdminLogin.Entity.GatePass;

import java.util.List;

/** Gate passes answer, one page: {"status":1,"data":{"list":[...],"cursor":1,"hn":true}}. */
public class GatePassDetails {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<GatePassObj> list;
        private int cursor;
        private boolean hn;

        public List<GatePassObj> getList() { return list; }
        public int getCursor() { return cursor; }
        public boolean isHn() { return hn; }
    }
}
