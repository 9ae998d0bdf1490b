/*
 * Route history is reached in two steps, getData() then getList(), and either can be null.
 */
package com.db.nascorp.demo.AdminLogin.Entity.Tpt;

import java.util.List;

/** Route history answer: {"status":1,"data":{"list":[...]}}. */
public class TptStuRouteHistory {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<StuRouteHistory> list;

        public List<StuRouteHistory> getList() { return list; }
    }
}
