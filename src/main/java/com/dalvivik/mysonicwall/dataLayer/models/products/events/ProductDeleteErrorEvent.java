/*
 * Wraps a failed product-delete result in its own type by copying the five response fields of a
 * given ProductDeleteResponse; object fields end up shared with the source, not copied.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products.events;

import com.dalvivik.mysonicwall.dataLayer.models.products.ProductDeleteResponse;

public class ProductDeleteErrorEvent extends ProductDeleteResponse {
    /**
     * A null argument throws NullPointerException on the first field read.
     */
    public ProductDeleteErrorEvent(ProductDeleteResponse productDeleteResponse) {
        super.responsevalue = productDeleteResponse.responsevalue;
        super.errorcode = productDeleteResponse.errorcode;
        super.errordesc = productDeleteResponse.errordesc;
        super.prodsdeletelist = productDeleteResponse.prodsdeletelist;
        super.errormsg = productDeleteResponse.errormsg;
    }
}
