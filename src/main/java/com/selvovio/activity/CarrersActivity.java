package com.selvovio.activity;

/**
 * Shows the page of the WEB_URL extra, as WebViewActivity does.
 */
public class CarrersActivity extends WebViewActivity {
}
