/*
 * Only the communications list is mapped; the adapter shows it without reordering, so the server's
 * order is the display order.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Groups;

import java.util.List;

/** Group thread answer: {"status":1,"data":{"communications":[...]}}, newest first. */
public class GroupComm {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<ComThreads> communications;

        public List<ComThreads> getCommunications() { return communications; }
    }
}
