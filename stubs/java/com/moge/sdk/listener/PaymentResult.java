// Stand-in for the Leyou/Moge game SDK (com.moge.sdk): plain local behaviour, no network.
package com.moge.sdk.listener;

public class PaymentResult {
}
