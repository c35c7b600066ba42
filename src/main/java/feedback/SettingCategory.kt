/*
 * Groups SettingItem values into three sections; getItems returns each section's items in a fixed
 * order and builds a new list on each call.
 */
package feedback

enum class SettingCategory {
	General {
		override fun getItems() = listOf(
			SettingItem.Instruction,
			SettingItem.StoreRegion,
			SettingItem.TermOfServices,
			SettingItem.PrivacyPolicy,
			SettingItem.TestAd
		)
	},
	Sharing {
		override fun getItems() = listOf(
			SettingItem.RateUs,
			SettingItem.ShareApp,
			SettingItem.ContactUs
		)
	},
	Account {
		override fun getItems() = listOf(
			SettingItem.Login,
			SettingItem.Logout
		)
	};

	abstract fun getItems(): List<SettingItem>
}
