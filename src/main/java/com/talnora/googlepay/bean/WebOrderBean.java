package com.talnora.googlepay.bean;

/**
 * The order of a web payment; store pages that pay in the store only return none.
 */
public class WebOrderBean {
}
