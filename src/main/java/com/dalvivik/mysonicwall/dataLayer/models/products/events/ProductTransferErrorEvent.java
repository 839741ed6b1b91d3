/*
 * Wraps a failed product-transfer result in its own type by copying five response fields of a
 * given ProductTransferResponse; object fields end up shared with the source.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products.events;

import com.dalvivik.mysonicwall.dataLayer.models.products.ProductTransferResponse;

public class ProductTransferErrorEvent extends ProductTransferResponse {
    /**
     * A null argument throws NullPointerException on the first field read.
     */
    public ProductTransferErrorEvent(ProductTransferResponse productTransferResponse) {
        super.responsevalue = productTransferResponse.responsevalue;
        super.errorcode = productTransferResponse.errorcode;
        super.errordesc = productTransferResponse.errordesc;
        super.prodstransferlist = productTransferResponse.prodstransferlist;
        super.errormsg = productTransferResponse.errormsg;
    }
}
