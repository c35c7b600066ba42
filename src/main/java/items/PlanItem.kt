/*
 * Draws one subscription plan from a SubscriptionPackage as a tappable card. The card has a name
 * column weighted to fill the row and a right-aligned price column. The highlighted flag widens
 * the border, recolours it and adds a label above the row.
 */
package items

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.remoteconfig.SubscriptionPackage

/**
 * One paywall plan: its name, subtitle and price, with the per-unit price when the config asks for
 * it. highlighted draws the plan with the accent border and its promotion or "Best value" label.
 */
@Composable
fun PlanItem(highlighted: Boolean, plan: SubscriptionPackage, onClick: () -> Unit) {
    // The background and the border use the same shape so that their outlines match.
    val shape = RoundedCornerShape(12.dp)
    val accent = Color(0xFF3D7BFF)
    // Modifier order matters here. The outer vertical padding lies outside the background, border
    // and tap area, so the gap between cards is not clickable. The inner padding lies inside them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .background(Color.White.copy(alpha = 0.08f), shape)
            .border(if (highlighted) 2.dp else 1.dp, if (highlighted) accent else Color.White.copy(alpha = 0.3f), shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        if (highlighted) {
            // promotionText is used when it is set; when it is null the label falls back to "Best
            // value".
            Text(
                text = plan.remotePackage.promotionText ?: "Best value",
                color = accent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the name column all the width the price column leaves, so a long
            // name wraps instead of pushing the price out.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = plan.displayName, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                // An empty subtitle draws no line at all, not a blank one.
                if (plan.subtitle.isNotEmpty()) {
                    Text(text = plan.subtitle, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(text = plan.price, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // A null pricePerUnit draws no second line under the price.
                plan.pricePerUnit?.let {
                    Text(text = it, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                }
            }
        }
    }
}
