/*
 * Wraps the "signees" JSON array. SignatureResponse.getUrl reads this list and uses its URL only
 * when exactly one signee is present.
 */
package gim.androidv2.businessentities.blockchain_api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SigneesList {

        @Expose
        @SerializedName("signees")
        private List<Signee> signees;

        public List<Signee> getSignees() {
                return signees;
        }

        public void setSignees(List<Signee> signees) {
                this.signees = signees;
        }

        @Override
        public String toString() {
                return "SigneesList{" +
                        "signees=" + signees +
                        '}';
        }
}
