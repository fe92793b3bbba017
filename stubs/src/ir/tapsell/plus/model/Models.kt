// Stand-in for the Tapsell Plus ad SDK's models (see ../TapsellPlus.kt).
package ir.tapsell.plus.model

class AdNetworks

class AdNetworkError(val errorMessage: String)

class TapsellPlusAdModel(val responseId: String)

class TapsellPlusErrorModel(val responseId: String, val errorMessage: String)
