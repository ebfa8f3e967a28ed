/*
 * Unpacks a TaggedHolder into product details and an offer token. The value must be a ProductEntry
 * and the tag a String, or the casts throw.
 */
package app.billing2;

import app.holder.TaggedHolder;

public final class ProductDetailsWithOffer {
    public final ProductEntry productDetails;
    public final String offerToken;

    public ProductDetailsWithOffer(TaggedHolder taggedHolder) {
        this.productDetails = (ProductEntry) taggedHolder.value;
        this.offerToken = (String) taggedHolder.tag;
    }
}
