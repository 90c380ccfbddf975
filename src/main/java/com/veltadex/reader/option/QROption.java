/*
 * Abstract option identified by a group and a child name, held together as a StringPair that acts
 * as a value-type key with equality, hashing and a "group:child" text form.
 */
package com.veltadex.reader.option;

public abstract class QROption {
    public static final String GROUP_SETTING = "";
    public static final String GROUP_SETTING_CHILD_ = "";
    private StringPair mPair;


   public static class StringPair {
       public String group = null;

       public String child = null;

       public StringPair(String g, String c) {
           group = g;
           child = c;
       }

       @Override
       public boolean equals(Object obj) {
           // Two pairs are equal only when both fields on this side are non-null and match the
           // other's, so a pair with a null field never equals anything.
           if (obj instanceof StringPair) {
               StringPair pair = (StringPair) obj;
               if (group != null && child != null) {
                   if (group.equals(pair.group) && child.equals(pair.child)) {
                       return true;
                   }
               }
           }
           return false;
       }

       @Override
       public int hashCode() {
           // Combines the two field hashes with multiplier 31, and a null field counts as 0.
           int result = group != null ? group.hashCode() : 0;
           return 31 * result + (child != null ? child.hashCode() : 0);
       }

       @Override
        public String toString() {
            // For example, new StringPair("a", "b") prints as "a:b", and a null field prints as
            // "null".
            return group + ":" + child;
            }
   }

    public QROption(String group, String name) {
        mPair = new StringPair(group, name);
    }
}
