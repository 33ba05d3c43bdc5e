package com.evnonix.rose.account;

import com.evnonix.rose.model.Address;
import com.evnonix.rose.model.AddressInfo;
import com.evnonix.rose.model.UpdateUserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户详细信息
 */
public class UserDetail implements Serializable {
    public String name;
    public String mobile;
    public String avatar;
    public String title;
    /**
     * 1 shows the badge next to the avatar.
     */
    public int type;
    public String idcard;
    /**
     * Non-zero once real-name certification has passed.
     */
    public int certified;
    public String province;
    public String city;
    public String education;
    public String nation;
    public String school;
    public String h5Ticket;
    public int contactsUploaded;
    /**
     * May be null or empty as received. Call ensureNotNull before reading get(0).
     */
    public List<AddressInfo> addresses;
    /**
     * Field types here must stay Serializable, or serializing a UserDetail fails.
     */
    public ArrayList<BankCardInfo> bank_cards;
    @SerializedName("update_user_info")
    public UpdateUserInfo updateUserInfo;

    public boolean isContactUploaded() {
        // Any non-zero value counts as uploaded.
        return contactsUploaded != 0;
    }

    /**
     * Leaves at least one address entry, with a non-null address, so callers can read
     * addresses.get(0) directly.
     */
    public void ensureNotNull() {
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        // Only the first entry is filled in. Later entries keep whatever address they had, null
        // included.
        if (addresses.isEmpty()) {
            addresses.add(new AddressInfo());
        }
        if (addresses.get(0).address == null) {
            addresses.get(0).address = new Address();
        }
    }

    public static class BankCardInfo implements Serializable {
        public String bank_card_id;
        public String bank_name;
        public String bank_type;
        public String bank_card_no;
        public String bank_logo;
    }
}
