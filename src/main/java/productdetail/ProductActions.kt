package productdetail

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.base.BaseViewManager
import app.base.hideLoadingTask
import co.garrebex.psstore.model.ProductDetail
import co.garrebex.psstore.network.PSStoreHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.appTypography

/** The genre tags' background (the colour GenreChipRenderer draws them on). */
val dark: Color = Color(0xFF36456A).copy(alpha = 0.7f)

/** The font of the BUY buttons: the app's own. */
val psss: FontFamily? = appTypography().fontFamily

/** A genre's name in a rounded box, as GenreChipRenderer draws it. */
@Composable
fun GenreTag(modifier: Modifier = Modifier, text: String, backgroundColor: Color) {
    Box(modifier = modifier.clip(RoundedCornerShape(8.dp)).background(backgroundColor).padding(8.dp)) {
        Text(text = text, style = appTypography().labelStyle.copy(fontSize = 14.sp))
    }
}

/** Shares the product's store link (its go-link resolved) as text. */
fun shareProduct(
    scope: CoroutineScope, product: MutableState<ProductDetail?>, viewManager: BaseViewManager,
    context: Context, helper: PSStoreHelper
) {
    val detail = product.value ?: return
    scope.launch {
        viewManager.showLoading()
        val url = withContext(Dispatchers.IO) { helper.linkGame(detail.id) }
        hideLoadingTask(viewManager)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${detail.name}\n$url")
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** Opens the product's store page, where the full game is bought. */
fun buyFullGame(scope: CoroutineScope, context: Context, helper: PSStoreHelper, productId: Int) {
    scope.launch {
        val url = withContext(Dispatchers.IO) { helper.linkGame(productId) }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** The PS Plus price is bought on the same store page. */
fun buyPsPlus(scope: CoroutineScope, context: Context, helper: PSStoreHelper, productId: Int) =
    buyFullGame(scope, context, helper, productId)
