/*
 * Holds the fallback values for the remote config keys listed here, as one map from key to raw
 * text. RemoteConfigInit turns each value into a string and registers the map as the remote config
 * defaults before fetching, so a key missing from the server still reads back as this text.
 * RemoteConfigReader also parses the ad_ids and ads_manager_config entries from here directly when
 * the fetched text cannot be parsed. Most values are JSON documents kept as raw strings, while
 * time_count_close_subs, enable_ad_consent and is_enable_back_app are plain strings holding a
 * number or a boolean.
 */
package app.remoteconfig

/**
 * A Kotlin object, so the map is built once on first access and shared by the defaults
 * registration and the reader fallbacks.
 */
object DefaultConfig {
    /**
     * Every value here is a String. That is why RemoteConfigInit's toString call passes them
     * through unchanged and why the reader's as String casts succeed; a non-string value would
     * still register through toString but would make those casts throw. The leading spaces inside
     * some raw strings are JSON whitespace and do not affect parsing. product_ids lists three
     * subscription IDs and one in-app ID, and each productId in subscription_items is one of those
     * four. ads_manager_config has fifteen position entries, all with zero limit counts, and only
     * home.gameStore and tvCast.connect have isPremiumFeature set to true. Tokens such as {price}
     * and {daytrial} are kept as literal text in these strings.
     */
    val DEFAULTS: Map<String, Any> = mapOf(
        "product_ids" to """      {
  "subscriptions": [
    "nps.subs.monthly_9_99",
    "nps.subs.yearly_19_99",
    "nps.subs.weekly_2_99"
  ],
  "iaps": [
  "nps.consumer.non.lifetime_39_99"
  ]
}""",
        "adjust_tokens" to "{}",
        "subscription_items" to """[
  {
    "id": "weekly",
    "productId": "nps.subs.weekly_2_99",
    "name": "Weekly Plan",
    "subName": "{price}/Week",
    "timesDivPrice": 1,
    "descriptionDiv": "Pre Week",
    "discount": 0,
    "dayTrial": 0,
    "trialText": "",
    "order": 0,
    "isActive": true,
    "isHighlighted": true,
    "isBestValue": false,
    "buttonText": "Get 1 week for {price}"
  },
  {
    "id": "monthly",
    "productId": "nps.subs.monthly_9_99",
    "name": "Monthly Plan",
    "subName": "{price}/Month",
    "timesDivPrice": 4,
    "descriptionDiv": "Pre Week",
    "discount": 0,
    "dayTrial": 0,
    "trialText": "",
    "order": 0,
    "isActive": false,
    "isHighlighted": true,
    "isBestValue": false,
    "buttonText": "Get 1 month for {price}",
    "promotionText": "{daytrial} day-free trial"
  },
  {
    "id": "yearly",
    "productId": "nps.subs.yearly_19_99",
    "name": "Yearly Plan",
    "subName": "{price}/Year",
    "timesDivPrice": 52,
    "descriptionDiv": "Pre Week",
    "discount": 0,
    "dayTrial": 3,
    "order": 1,
    "isActive": true,
    "isBestValue": true,
    "isHighlighted": false,
    "buttonText": "Get 1 year for {price}"
  },
  {
    "id": "lifetime",
    "productId": "nps.consumer.non.lifetime_39_99",
    "name": "Lifetime",
    "subName": "",
    "timesDivPrice": 0,
    "descriptionDiv": "",
    "discount": 0,
    "dayTrial": 0,
    "order": 1,
    "isActive": true,
    "isBestValue": true,
    "isHighlighted": false,
    "buttonText": "Get lifetime for {price}"
  }
]""",
        "intro_subscription_items" to """      [
      {
  "id": "weekly",
  "productId": "flight.subs.weekly_3_99",
  "name": "1 Week",
  "subName": "{price}/Week",
  "divPrice": "",
  "subDivPrice": "",
  "discount": 50,
  "dayTrial": 0,
  "trialText": "",
  "order": 0,
  "isActive": true,
  "isHighlighted": true,
  "isPopular": false,
  "isBestValue": false,
  "buttonText": "Get 1 week for {price}"
},
{
  "id": "monthly",
  "productId": "flight.subs.monthly_6_99",
  "name": "1 Month",
  "subName": "{price}/Month",
  "divPrice": "",
  "subDivPrice": "",
  "discount": 0,
  "dayTrial": 0,
  "trialText": "",
  "order": 0,
  "isActive": false,
  "isHighlighted": true,
  "isPopular": false,
  "isBestValue": false,
  "buttonText": "Get 1 month for {price}"
},
{
  "id": "yearly",
  "productId": "flight.subs.yearly_34_99",
  "name": "1 Year",
  "subName": "{price}/Year",
  "divPrice": "",
  "subDivPrice": "",
  "discount": 0,
  "trialText": "{daytrial}-days free trial",
  "dayTrial": 3,
  "order": 1,
  "isActive": true,
  "isHighlighted": false,
  "isPopular": false,
  "isBestValue": true,
  "buttonText": "Get 1 year for {price}"
},
{
  "id": "lifetime",
  "productId": "flight.subs.lifetime",
  "name": "Lifetime",
  "subName": "",
  "divPrice": "",
  "subDivPrice": "",
  "discount": 0,
  "trialText": "",
  "dayTrial": 0,
  "order": 1,
  "isActive": true,
  "isHighlighted": false,
  "isPopular": false,
  "isBestValue": false,
  "buttonText": "Get lifetime for {price}"
}
]""",
        "time_count_close_subs" to "3",
        "enable_ad_consent" to "true",
        "ad_ids" to """{
  "admod": {
    "BANNER_AD": "<ADMOB_BANNER_AD_UNIT_ID>",
    "NATIVE_AD": "<ADMOB_NATIVE_AD_UNIT_ID>",
    "INTERSTITIAL_AD": [
      "<ADMOB_INTERSTITIAL_AD_UNIT_ID>"
    ],
    "REWARD_AD": [
      "<ADMOB_REWARD_AD_UNIT_ID>"
    ],
    "FIRST_OPEN_AD": [
      "<ADMOB_APP_OPEN_AD_UNIT_ID>"
    ],
    "BG_OPEN_AD": [
      "<ADMOB_APP_OPEN_AD_UNIT_ID>"
    ]
  },
  "applovin": {
    "BANNER_AD": "<APPLOVIN_BANNER_AD_UNIT_ID>",
    "NATIVE_AD": "<APPLOVIN_NATIVE_AD_UNIT_ID>",
    "INTERSTITIAL_AD": [
      "<APPLOVIN_INTERSTITIAL_AD_UNIT_ID>"
    ],
    "REWARD_AD": [
      "<APPLOVIN_REWARD_AD_UNIT_ID>"
    ],
    "FIRST_OPEN_AD": [
      "<APPLOVIN_FIRST_OPEN_AD_UNIT_ID>"
    ],
    "BG_OPEN_AD": [
      "<APPLOVIN_BG_OPEN_AD_UNIT_ID>"
    ]
  }
}""",
        "ads_manager_config" to """[
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "gamePad.remotePlay"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "gamePad.controller"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "gamePad.layout"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "setup.connect"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "home.connect"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "home.gamePad"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": true,
    "limitCountSubs": 0,
    "positionId": "home.gameStore"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "home.tvRemote"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "home.tvCast"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "remoteTv.connect"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": true,
    "limitCountSubs": 0,
    "positionId": "tvCast.connect"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "gamePad.mapping"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "topBar.menu"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "topBar.instruction"
  },
  {
    "limitCountAds": 0,
    "isPremiumFeature": false,
    "limitCountSubs": 0,
    "positionId": "topGamePad.instruction"
  }
]""",
        "is_enable_back_app" to "false"
    )
}
