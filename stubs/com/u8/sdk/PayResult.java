// Stand-in for the U8 framework's PayResult.
package com.u8.sdk;

public class PayResult {
}
