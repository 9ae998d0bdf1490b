/*
 * Wraps the certificate list; the status key is not mapped, so only data.list is read.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Fee;

import java.util.List;

/** Achievement certificates answer: {"status":1,"data":{"list":[...]}}. */
public class AchievementCertificate {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<CertificateList> list;

        public List<CertificateList> getList() { return list; }
    }
}
