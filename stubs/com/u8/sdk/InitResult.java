// Stand-in for the U8 framework's InitResult.
package com.u8.sdk;

public class InitResult {
}
