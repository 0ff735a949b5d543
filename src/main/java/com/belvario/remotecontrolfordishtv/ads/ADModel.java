/*
 * Server reply mapped by Gson: a status plus apps to list, each with name, icon address and link.
 */
package com.belvario.remotecontrolfordishtv.ads;

import java.util.ArrayList;

public class ADModel {
    public String status;
    public ArrayList<Content> content = new ArrayList<>();


    public class Content{
        public String app_name;
        public String app_icon;
        public String app_link;
    }
}
