/*
 * Repackages a ProductRenameResponse as a distinct event type by copying its result value, error
 * code and description, arrInputList and prodsrenamelist into a new instance.
 */
package com.dalvivik.mysonicwall.dataLayer.models.products.events;

import com.dalvivik.mysonicwall.dataLayer.models.products.ProductRenameResponse;

public class ProductRenamePartiallyEvent extends ProductRenameResponse {
    /**
     * A null argument throws NullPointerException; object fields are shared with the source, not
     * copied.
     */
    public ProductRenamePartiallyEvent(ProductRenameResponse productRenameResponseNew) {
        super.responsevalue = productRenameResponseNew.responsevalue;
        super.errorcode = productRenameResponseNew.errorcode;
        super.errordesc = productRenameResponseNew.errordesc;
        super.arrInputList = productRenameResponseNew.arrInputList;
        super.prodsrenamelist = productRenameResponseNew.prodsrenamelist;
    }
}
