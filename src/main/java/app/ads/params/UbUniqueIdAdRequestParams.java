/*
 * Ad request parameters that carry only a UB unique id, with equality, hashing and text all based
 * on that id.
 */
package app.ads.params;

import com.smaato.sdk.core.ad.AdRequestParams;

public final class UbUniqueIdAdRequestParams extends AdRequestParams {

	public final String uniqueId;

	public UbUniqueIdAdRequestParams(String id) {
	    uniqueId = id;
	}

	@Override
	public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } if (o instanceof AdRequestParams) {
            AdRequestParams adrp = (AdRequestParams) o;
            String thisUniqueId = this.uniqueId; 
            String otherUniqueId = adrp.getUBUniqueId(); 
            if (thisUniqueId != null) {
                return thisUniqueId.equals(otherUniqueId);
            } else {
                return otherUniqueId == null;
            }
         } else {
            return false;
        }
    }

	@Override
	public final String getUBUniqueId() {
	    return uniqueId;
	}

	@Override
	public final int hashCode() {
    	// A null id hashes to the seed itself, and otherwise the id's hash is XORed into it, so
    	// equal ids always give equal hashes.
    	int h = 1000003;
        h ^= (uniqueId == null) ? 0 : uniqueId.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        String v = uniqueId;
        return "AdRequestParams{"
            + "UBUniqueId=" + v
            + "}";
    }
	
}
