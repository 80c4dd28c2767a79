package com.synerel.housekeeper.gcym.callback;

/**
 * Cart row listener that ShoppCartAdapter holds but never calls.
 */
public interface OnClickDeleteListenter {
}
