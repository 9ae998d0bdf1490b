/*
 * Each Substitution keeps all six values as server text, with date and period left unparsed.
 * AdapterForEmpSubstitude shows them as labelled lines, using the na string for any null or empty
 * value.
 */
package com.db.nascorp.demo.StudentLogin.Entity.WeekllySchedule;

import java.util.List;

/** Employee weekly schedule answer; only its substitutions are read. */
public class WeeklySchedule {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<Substitution> substitutions;

        public List<Substitution> getSubstitutions() { return substitutions; }
    }

    /** One period taken over from an absent teacher. */
    public static class Substitution {
        private String date;
        private String period;
        private String className;
        private String section;
        private String subject;
        private String absentTeacher;

        public String getDate() { return date; }
        public String getPeriod() { return period; }
        public String getClassName() { return className; }
        public String getSection() { return section; }
        public String getSubject() { return subject; }
        public String getAbsentTeacher() { return absentTeacher; }
    }
}
