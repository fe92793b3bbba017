/*
 * Declares two string constants that only code in this file can use.
 */
package com.free.vpn.ocean

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
