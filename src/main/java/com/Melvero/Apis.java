/*
 * Groups string constants: a base URL fetched once from NativeCall during class initialization,
 * relative server paths that all end in format/json, two folder paths and one key name.
 */
package com.Melvero;

import com.zenlavex.NativeCall;

public class Apis {
    /**
     * Being a static final field, this is evaluated when Apis is first touched, so the value is
     * fixed for the rest of the process.
     */
    public static final String BaseUrl= NativeCall.getBaseUrl();
    public static final String login  = "melvero/melveroLogin/format/json";
    public static final String fetchPriceByDistributor  ="melvero/fetchPriceByDistributor/format/json";
    public static final String fetchInstitue  ="melvero/fetchinstitutions/format/json";
    public static final String INVSET_FOLDER = "/CuztomiseHRMS/Investment/";
    public static final String SUPPORT = "/CuztomiseImages/myImages/";
    public static final String fetch_drug="drug/fetchDrug/format/json";
    public static final String fetch_single_order_melvero="mobileapp/fetchorderdetailsbyidmobile/format/json";
    public static final String fetchOrdersMr="mobileapp/fetchMROrder/format/json";
    public static final String add_order="mobileapp/orderformentryMelvero/format/json";
    public static final String ASSESTDATA = "assestData";
}
