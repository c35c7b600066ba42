/*
 * Names setting entries; SettingCategory.getItems picks among them per section.
 */
package feedback

enum class SettingItem {
	Instruction,
	StoreRegion,
	Restore,
	TermOfServices,
	PrivacyPolicy,
	RateUs,
	ShareApp,
	ContactUs,
	Login,
	Logout,
	TestAd,
}
