/*
 * Builds a state query URL by appending id=bid to ServerUrl.UPLOAD_PROJECT_STATE_URL, with the
 * task type chosen by the caller.
 */
package com.veltadex.net;

import com.veltadex.config.ServerUrl;

public class ProjectStateTask extends NetTask{

    public ProjectStateTask(int type, String bid) {
        super(type);
        mUrl = ServerUrl.UPLOAD_PROJECT_STATE_URL + "id=" + bid;
    }
}
