/*
 * Builds the product detail screen in Compose. detailProductView loads one ProductDetail through
 * PSStoreHelper on the IO dispatcher, keeps it in remembered state and passes it down to the
 * section composables. The header renders at once, with or without data; the price cards, media
 * overview and metadata rows appear only after the state becomes non-null. Each section takes a
 * ProductDetail and sends user actions back up as callbacks, which hand the shared coroutine
 * scope, context and helper to the share and buy functions. One remembered BaseViewManager is
 * shared by the load effect, which shows and hides loading, and by BaseView.
 */
package productdetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import appbar.PsStoreTopAppBar
import app.base.BaseView
import app.base.BaseViewManager
import app.base.hideLoadingTask
import border.dashedBorder
import co.garrebex.psstore.model.ProductDetail
import co.garrebex.psstore.network.PSStoreHelper
import coil.compose.AsyncImage
import icons.AppIcon
import icons.AppIcons
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import navigation2.Navigator
import gamepad.ui.VideoPlayer
import theme.HorizontalSpace
import theme.VerticalSpace
import theme.appTypography
import widget.DescriptionText

/**
 * Shows the section title, a swipeable pager of media items, a dot indicator tied to the pager's
 * current page, and the description text. The page count and the dot count both come from
 * productDetail.media, so they always match. For example, three media items give three pages and
 * three dots, and on page index 1 the second dot is blue while the other two are dimmed.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun productOverview(productDetail: ProductDetail) {
    val mediaList = productDetail.media
    // The page count is given as a lambda, so the pager reads mediaList.size when it needs it
    // rather than storing a number once.
    val pagerState = rememberPagerState { mediaList.size }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        Text(
            text = "Game and Legal Info".uppercase(),
            style = appTypography().bodyStyle.copy(
                color = Color(0xFF7885A5),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        )
        // With no media, the pager and its top spacing are skipped, but the indicator row below
        // still runs with a count of zero and draws no dots.
        if (mediaList.isNotEmpty()) {
            VerticalSpace(30.dp)
            // The aspect ratio sets height from width: a 360 dp wide pager is about 201.5 dp tall
            // (360 / 1.7864584).
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .aspectRatio(1.7864584f)
                    .fillMaxWidth(),
            ) { index ->
                val media = mediaList[index]
                // Each page is chosen by an exact, case-sensitive match on media.role. A "VIDEO"
                // item gets a VideoPlayer for its URL. A "SCREENSHOT" item gets an image stretched
                // with FillBounds to the page box, so an image of another shape is distorted. Any
                // other role yields an empty page that still counts toward the total and gets a
                // dot.
                when (media.role) {
                    "VIDEO" -> {
                        VideoPlayer(url = media.url)
                    }
                    "SCREENSHOT" -> {
                        AsyncImage(
                            model = media.url,
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                    else -> {
                    }
                }
            }
        }
        VerticalSpace()
        // One dot per media page, the current page highlighted
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Because pagerState.currentPage is read inside this loop, the dots recompose when the
            // page changes. The selected dot is blue and the others use the dimmed color at half
            // alpha.
            repeat(mediaList.size) { iteration ->
                val color = if (iteration == pagerState.currentPage) Color(0xFF366EFF) else Color(0xFF445379).copy(alpha = 0.5f)
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(color)
                )
            }
        }
        VerticalSpace(30.dp)
        // The description is shown whether or not there is any media.
        DescriptionText(productDetail.description)
    }
}

/**
 * Screen entry point for one product id. The remembered product state starts as null, so the
 * header composes at once over null and the rest of the column appears once the load effect stores
 * a result. The share and buy actions are closures over the coroutine scope, context, helper and
 * id.
 */
@Composable
fun detailProductView(
    navigator: Navigator,
    productId: Int
) {
    // The view manager is remembered, so the effect below and the view share one instance. The
    // helper is not wrapped in remember, so every recomposition builds a new one.
    val viewManager = remember { BaseViewManager() }
    val productHelper = PSStoreHelper()
    val product = remember {
        mutableStateOf<ProductDetail?>(null)
    }
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the constant true, this effect starts once when the screen enters composition and
    // is not restarted by recomposition. A different productId passed to the same composition does
    // not trigger a new load. The effect uses the helper built in that first composition, while
    // the click lambdas capture whichever helper the latest recomposition built.
    LaunchedEffect(true) {
        println("MLTEST: $productId")
        // Loading is shown before the request and hidden only after the result has been stored in
        // product.
        viewManager.showLoading()
        // getProduct runs on Dispatchers.IO, and the code resumes on the effect's own dispatcher,
        // so the state write happens back on that context. If getProduct throws, the hide step
        // below is not reached.
        product.value = withContext(Dispatchers.IO) {
            productHelper.getProduct(productId)
        }
        hideLoadingTask(viewManager)
    }
    // BaseView supplies contentPadding; only its bottom value is used, as the last item of the
    // scrolling column.
    BaseView(viewManager) { contentPadding ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            // The header is always composed, so the back and share controls exist while loading.
            // onShare passes the state holder product rather than its value, so shareProduct reads
            // whatever value is current at tap time, including null before the load finishes.
            productHeader(
                navigator = navigator,
                detail = product.value,
                onShare = {
                    shareProduct(coroutineScope, product, viewManager, context, productHelper)
                }
            )

            // This check covers every !! below. The reads happen in the same composition pass,
            // which sees one snapshot of the state, so the value cannot turn null between them. A
            // null result leaves only the header and the bottom spacing.
            if (product.value != null) {
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    VerticalSpace()
                    // The full-game card forwards its tap to buyFullGame with the productId passed
                    // to this screen, not a field of the loaded detail.
                    fullGamePrice(
                        product.value!!,
                        onBuy = {
                            buyFullGame(coroutineScope, context, productHelper, productId)
                        }
                    )
                    VerticalSpace()
                    // psPlusPrice decides for itself whether to draw anything, so the spacer above
                    // is added even when no PS+ card appears.
                    psPlusPrice(
                        product.value!!,
                        onBuy = {
                            buyPsPlus(coroutineScope, context, productHelper, productId)
                        }
                    )
                    VerticalSpace()
                    productOverview(productDetail = product.value!!)
                    VerticalSpace()
                    productMetadata(productDetail = product.value!!)
                }
            }
            // Trailing space equal to BaseView's bottom padding lets the last rows scroll clear of
            // that padding.
            VerticalSpace(contentPadding.calculateBottomPadding())
        }
    }
}

/**
 * Lists genres as horizontally scrolling tags, then label/value rows for platforms, release,
 * publisher, genres and spoken languages. Each label takes 40% of its row width through
 * fillMaxWidth(0.4f), so every value starts at the same offset; on a 328 dp row the label column
 * is about 131 dp. The platform, genre and voice rows are skipped when their lists are empty,
 * while release and publisher are always shown.
 */
@Composable
fun productMetadata(productDetail: ProductDetail) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = "Genres".uppercase(),
            style = appTypography().bodyStyle.copy(
                color = Color(0xFF7885A5),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        )
        VerticalSpace()
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are taken by index into genres. An empty list gives an empty LazyRow under a
            // heading that is still shown.
            items(productDetail.genres.size) { index ->
                val genre = productDetail.genres[index]
                GenreTag(
                    modifier = Modifier.padding(4.dp),
                    text = genre.name,
                    backgroundColor = dark
                )
            }
        }
        if (productDetail.platforms.isNotEmpty()) {
            VerticalSpace()
            Row {
                Text(
                    modifier = Modifier.fillMaxWidth(0.4f),
                    text = "Platform:",
                    style = appTypography().bodyStyle.copy(
                        color = Color(0xFF7885A5),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // Builds the value text by appending ", " after every name except the one at the
                // last index. Platforms named A and B give "A, B", and a single platform gives
                // just its name.
                var platformsVT = ""
                productDetail.platforms.forEachIndexed { index, platform ->
                    platformsVT += if ((productDetail.platforms.size - 1) == index) {
                        platform.name
                    } else {
                        "${platform.name}, "
                    }
                }
                // The list is known to be non-empty here, so this string is empty only when every
                // name is empty; the label then shows with no value beside it.
                if (platformsVT.isNotEmpty()) {
                    Text(
                        text = platformsVT,
                        style = appTypography().bodyStyle.copy(fontSize = 14.sp)
                    )
                }
            }
        }
        VerticalSpace()
        Row {
            Text(
                modifier = Modifier.fillMaxWidth(0.4f),
                text = "Release:",
                style = appTypography().bodyStyle.copy(
                    color = Color(0xFF7885A5),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // The release value is shown exactly as stored, with no date parsing or formatting.
            Text(
                text = productDetail.release,
                style = appTypography().bodyStyle.copy(fontSize = 14.sp)
            )
        }
        VerticalSpace()
        Row {
            Text(
                modifier = Modifier.fillMaxWidth(0.4f),
                text = "Publisher:",
                style = appTypography().bodyStyle.copy(
                    color = Color(0xFF7885A5),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // publisher.name is read directly, with no empty or missing check, so this row appears
            // for every product.
            Text(
                text = productDetail.publisher.name,
                style = appTypography().bodyStyle.copy(fontSize = 14.sp)
            )
        }
        // Genres appear twice: as tags in the LazyRow above and here as one line joined the same
        // way as the platform text.
        if (productDetail.genres.isNotEmpty()) {
            VerticalSpace()
            Row {
                Text(
                    modifier = Modifier.fillMaxWidth(0.4f),
                    text = "Genre:",
                    style = appTypography().bodyStyle.copy(
                        color = Color(0xFF7885A5),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                var genresVT = ""
                productDetail.genres.forEachIndexed { index, genre ->
                    genresVT += if ((productDetail.genres.size - 1) == index) {
                        genre.name
                    } else {
                        "${genre.name}, "
                    }
                }
                if (genresVT.isNotEmpty()) {
                    Text(
                        text = genresVT,
                        style = appTypography().bodyStyle.copy(fontSize = 14.sp)
                    )
                }
            }
        }
        if (productDetail.spokenLanguages.isNotEmpty()) {
            VerticalSpace()
            Row {
                Text(
                    modifier = Modifier.fillMaxWidth(0.4f),
                    text = "Voice:",
                    style = appTypography().bodyStyle.copy(
                        color = Color(0xFF7885A5),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // Each spokenLanguages entry is treated as a language code and named through
                // java.util.Locale's displayLanguage, which uses the device's default locale. On
                // an English device, "en" and "fr" become "English, French". A code Locale cannot
                // name comes back as the code itself.
                var voiceVT = ""
                productDetail.spokenLanguages.forEachIndexed { index, language ->
                    voiceVT += if ((productDetail.spokenLanguages.size - 1) == index) {
                        Locale(language).displayLanguage
                    } else {
                        "${Locale(language).displayLanguage}, "
                    }
                }
                if (voiceVT.isNotEmpty()) {
                    Text(
                        text = voiceVT,
                        style = appTypography().bodyStyle.copy(fontSize = 14.sp)
                    )
                }
            }
        }
    }
}

/**
 * Draws a banner with a fixed aspect ratio, in layers: the product image cropped to fill, a
 * gradient from a translucent shade to an opaque one, and on top a column whose SpaceBetween
 * arrangement pins the app bar to the top and the title row to the bottom. When detail is null,
 * only the gradient and the app bar show, and an empty Box fills the second slot. Height follows
 * width: a 360 dp wide banner is about 178.6 dp tall.
 */
@Composable
fun productHeader(
    navigator: Navigator,
    detail: ProductDetail?,
    onShare: () -> Unit
) {
    Box(
        modifier = Modifier
            .aspectRatio(2.016129f)
            .fillMaxSize()
    ) {
        if (detail != null) {
            AsyncImage(
                model = detail.image,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // Gradient overlay over the banner image
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.linearGradient(listOf(Color(0x32111319), Color(0xFF111319))))
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Both corner controls are 32 dp rounded squares with a quarter-alpha white fill. The
            // share box's click handler wraps onShare in CallbackAction, and the back-arrow box's
            // handler is DisposeAction built from the navigator.
            PsStoreTopAppBar(
                navigator = navigator,
                trailingBlock = {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White.copy(alpha = 0.25f))
                            .clickable(onClick = CallbackAction(onShare))
                    ) {
                        AppIcon(
                            icon = AppIcons.Share,
                            modifier = Modifier.align(Alignment.Center),
                            size = 20.dp,
                            tint = Color.White
                        )
                    }
                },
                leadingBlock = {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White.copy(alpha = 0.25f))
                            .clickable(onClick = DisposeAction(navigator))
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.ArrowBack,
                            contentDescription = "",
                            modifier = Modifier
                                .size(32.dp)
                                .align(Alignment.Center)
                        )
                    }
                }
            )
            // The info row's height is a fraction of the header column. At 178.6 dp tall,
            // 0.6315789 of it is about 112.8 dp, which leaves room for the 80 dp thumbnail.
            if (detail != null) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxHeight(0.6315789f)
                ) {
                    // The thumbnail reuses detail.image, the same source as the banner, as an 80
                    // dp square clipped to rounded corners. No contentScale is given, so
                    // AsyncImage uses its default Fit scaling.
                    AsyncImage(
                        model = detail.image,
                        contentDescription = "",
                        modifier = Modifier
                            .aspectRatio(1f)
                            .size(80.dp)
                            .clip(RoundedCornerShape(8.dp)),
                    )
                    HorizontalSpace()
                    Column {
                        // Long names are cut to two lines with an ellipsis, so the platform chips
                        // below keep their place in the column.
                        Text(
                            text = detail.name,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = appTypography().titleStyle
                        )
                        VerticalSpace()
                        Row {
                            // One chip is drawn per platform in list order, and a spacer follows
                            // every chip, the last one included.
                            for (platform in detail.platforms) {
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(Color(0xFF36456A))
                                        .padding(horizontal = 8.dp, vertical = 4.dp)
                                ) {
                                    Text(
                                        text = platform.name,
                                        style = appTypography().titleStyle.copy(
                                            color = Color.White,
                                            fontSize = 10.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    )
                                }
                                HorizontalSpace()
                            }
                        }
                    }
                }
            } else {
                Box(modifier = Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * Card for the first price entry, with a BUY button on the right. Height follows width through the
 * ratio 4.2875, so a 360 dp wide box is about 84 dp tall. The outer padding is the margin outside
 * the dashed border, and the inner padding spaces the content inside it. The button only calls
 * onBuy.
 */
@Composable
fun fullGamePrice(productDetail: ProductDetail, onBuy: () -> Unit) {
    Box(
        modifier = Modifier
            .aspectRatio(4.2875f)
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .dashedBorder(1.dp, Color(0xFF445379).copy(alpha = 0.5f), RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "Full game",
                    style = appTypography().bodyStyle
                )
                if (productDetail.currentPrices.isNotEmpty()) {
                    // The first entry is the one shown, so the order of currentPrices decides which
                    // price appears here. An empty list leaves only the "Full game" label.
                    val price = productDetail.currentPrices.first()
                    // A discounted price shows the current value in green, the base value struck
                    // through and a percent badge. Values are printed with Kotlin's Double
                    // toString after the store currency, so currency "€", value 14.99, baseValue
                    // 29.99 and discountInPercent 50 read "€14.99 €29.99 -50%". A whole number
                    // such as 20.0 prints as "20.0".
                    if (price.discount) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "${productDetail.store.currency}${price.value}",
                                style = appTypography().titleStyle.copy(
                                    color = Color(0xFFC8FF53),
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            HorizontalSpace()
                            Text(
                                text = "${productDetail.store.currency}${price.baseValue}",
                                style = appTypography().titleStyle.copy(
                                    color = Color(0xFF7885A5),
                                    fontSize = 14.sp,
                                    textDecoration = TextDecoration.LineThrough
                                )
                            )
                            HorizontalSpace()
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(color = Color(0xFF426924))
                                    .padding(4.dp)
                            ) {
                                Text(
                                    text = "-${price.discountInPercent}%",
                                    style = appTypography().titleStyle.copy(
                                        color = Color(0xFFC8FF53),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                        }
                    } else {
                        // Without a discount, only a value exactly equal to 0.0 reads "FREE". Any
                        // other value, even 0.001, is shown with the currency prefix.
                        Text(
                            text = if (price.value == 0.0) "FREE" else "${productDetail.store.currency}${price.value}",
                            style = appTypography().titleStyle.copy(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                }
            }
            // The weighted spacer takes all the width left between the price column and the
            // button, pushing the button to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Button(
                onClick = onBuy,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(0xFF366EFF)
                ),
                contentPadding = PaddingValues(
                    vertical = 4.dp,
                    horizontal = 32.dp
                )
            ) {
                Text(
                    text = "BUY",
                    fontSize = 10.sp,
                    fontFamily = psss
                )
            }
        }
    }
}

/**
 * Draws the PS+ card only when there are at least two price entries and the second one has
 * subscriptionType "ps_plus"; otherwise it emits nothing. The size check comes first, so index 1
 * is never read when there are zero or one entries. The layout follows the full-game card, with a
 * store icon before the price and a different button color.
 */
@Composable
fun psPlusPrice(productDetail: ProductDetail, onBuy: () -> Unit) {
    if (productDetail.currentPrices.size > 1 && (productDetail.currentPrices[1].subscriptionType == "ps_plus")) {
        Box(
            modifier = Modifier
                .aspectRatio(4.2875f)
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .dashedBorder(1.dp, Color(0xFF445379).copy(alpha = 0.5f), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "PS+ Essentials",
                        style = appTypography().bodyStyle
                    )
                    // This reads index 1, the "ps_plus" entry checked above.
                    val price = productDetail.currentPrices[1]
                    if (price.discount) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            AsyncImage(
                                model = "file:///android_asset/icons/ic_store_plus.png",
                                contentDescription = "",
                                modifier = Modifier.size(16.dp)
                            )
                            HorizontalSpace(8.dp)
                            Text(
                                text = "${productDetail.store.currency}${price.value}",
                                style = appTypography().titleStyle.copy(
                                    color = Color(0xFFC8FF53),
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            HorizontalSpace()
                            Text(
                                text = "${productDetail.store.currency}${price.baseValue}",
                                style = appTypography().titleStyle.copy(
                                    color = Color(0xFF7885A5),
                                    fontSize = 14.sp,
                                    textDecoration = TextDecoration.LineThrough
                                )
                            )
                            HorizontalSpace()
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(color = Color(0xFF426924))
                                    .padding(4.dp)
                            ) {
                                Text(
                                    text = "-${price.discountInPercent}%",
                                    style = appTypography().titleStyle.copy(
                                        color = Color(0xFFC8FF53),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                        }
                    } else {
                        Row {
                            AsyncImage(
                                model = "file:///android_asset/icons/ic_store_plus.png",
                                contentDescription = "",
                                modifier = Modifier.size(16.dp)
                            )
                            HorizontalSpace(8.dp)
                            // The FREE rule is the same as on the full-game card: only a value of
                            // exactly 0.0 shows "FREE".
                            Text(
                                text = if (price.value == 0.0) "FREE" else "${productDetail.store.currency}${price.value}",
                                style = appTypography().titleStyle.copy(
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                // onBuy comes from detailProductView, which sends it to buyPsPlus, separate from
                // the full-game purchase.
                Button(
                    onClick = onBuy,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFFFFD02B)
                    ),
                    contentPadding = PaddingValues(
                        vertical = 4.dp,
                        horizontal = 32.dp
                    )
                ) {
                    Text(
                        text = "BUY",
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}
