/*
 * Maps one page of the tasks answer into a nested Data object. Either level may be null when the
 * JSON omits that key, and hn false marks the last page.
 */
package com.db.nascorp.demo.AdminLogin.Entity.TaskManagement;

import java.util.List;

/** Tasks answer, one page: {"status":1,"data":{"tasks":[...],"cursor":1,"hn":true}}. */
public class TaskManagement {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<TaskMgt> tasks;
        private int cursor;
        private boolean hn;

        public List<TaskMgt> getTasks() { return tasks; }
        public int getCursor() { return cursor; }
        public boolean isHn() { return hn; }
    }
}
