/*
 * A live-session viewer, typed as a BirthdayResp, with an avatar, a police flag and a uid.
 * Equality depends on the uid alone.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

public class LiveViewerEntity implements BirthdayResp {
    private String avatar;
    private boolean isPolice;
    private int uid;

    /**
     * Only uid is compared, so two viewers with the same uid but different avatar or isPolice
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return this.uid == ((LiveViewerEntity) o).uid;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getUid() {
        return this.uid;
    }

    public boolean isPolice() {
        return this.isPolice;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPolice(boolean police) {
        this.isPolice = police;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
