/*
 * Renders a specifications block: an uppercase heading followed by up to five label/value rows for
 * platforms, release date, publisher, genres and screen languages. Each row is emitted only when
 * its field is non-null and non-empty, and the value string is shown as-is. There is no
 * placeholder, so absent rows collapse and later rows move up. Every row uses the same layout: a
 * muted semibold label in 40% of the width, the value in regular text colour beside it, and 16dp
 * top padding separating it from the element above.
 */
package app.gamedetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.psstore.v2.model.GameSpecification
import java.util.Locale
import theme.AppTypography

@Composable
fun GameSpecifications(modifier: Modifier = Modifier, gameSpecification: GameSpecification) {
  // The heading is uppercased with Locale.ROOT, so it reads "SPECIFICATIONS" whatever the device
  // locale.
  Column(
      modifier = modifier.padding(horizontal = 16.dp),
  ) {
    // Title
    Text(
        "Specifications".uppercase(Locale.ROOT),
        style = AppTypography.defaultTypography.semiboldOf(16.sp, Color(0xFF7885A5)),
    )

    // The null check and the emptiness check together decide visibility; either failing skips the
    // whole row.
    gameSpecification.platforms?.let{ platform ->
      if(platform.isNotEmpty()) {
        Row(
            modifier = Modifier.padding(top = 16.dp)
        ) {
          // fillMaxWidth(0.4f) in a Row takes 40% of the row's available width, for example 128dp
          // of 320dp. This lines the values up in a single column across all rows.
          Text(
              "Platform:",
              modifier = Modifier.fillMaxWidth(0.4f),
              style = AppTypography.defaultTypography.semiboldOf(14.sp, Color(0xFF7885A5))
          )
          // The value receives the remaining width and wraps inside it when the text is long.
          Text(
              gameSpecification.platforms!!,
              style = AppTypography.defaultTypography.regularOf(14.sp, AppTypography.defaultTypography.textColor),
          )
        }
      }
    }

    // Release Date Row
    gameSpecification.releaseDate?.let{ releaseDate ->
      if(releaseDate.isNotEmpty()){
        Row(
            modifier = Modifier.padding(top = 16.dp)
        ) {
          Text(
              "Release:",
              modifier = Modifier.fillMaxWidth(0.4f),
              style = AppTypography.defaultTypography.semiboldOf(14.sp, Color(0xFF7885A5))
          )
          Text(
              gameSpecification.releaseDate!!,
              style = AppTypography.defaultTypography.regularOf(14.sp, AppTypography.defaultTypography.textColor),
          )
        }
      }
    }

    // Publisher Row
    gameSpecification.publisher?.let { publisher ->
      if(publisher.isNotEmpty()){
        Row(
            modifier = Modifier.padding(top = 16.dp)
        ) {
          Text(
              "Publisher:",
              modifier = Modifier.fillMaxWidth(0.4f),
              style = AppTypography.defaultTypography.semiboldOf(14.sp, Color(0xFF7885A5))
          )
          Text(
              gameSpecification.publisher!!,
              style = AppTypography.defaultTypography.regularOf(14.sp, AppTypography.defaultTypography.textColor),
          )
        }
      }
    }

    // Genre Row
    gameSpecification.genres?.let { genres ->
      if(genres.isNotEmpty()){
        Row(
            modifier = Modifier.padding(top = 16.dp)
        ) {
          Text(
              "Genre:",
              modifier = Modifier.fillMaxWidth(0.4f),
              style = AppTypography.defaultTypography.semiboldOf(14.sp, Color(0xFF7885A5))
          )
          Text(
              gameSpecification.genres!!,
              style = AppTypography.defaultTypography.regularOf(14.sp, AppTypography.defaultTypography.textColor),
          )
        }
      }
    }

    // This is the longest label, and it wraps onto a second line when it does not fit the 40%
    // column.
    gameSpecification.screenLanguages?.let{ screenLang ->
      if(screenLang.isNotEmpty()){
        // Screen Languages Row
        Row(
            modifier = Modifier.padding(top = 16.dp)
        ) {
          Text(
              "Screen Languages:",
              modifier = Modifier.fillMaxWidth(0.4f),
              style = AppTypography.defaultTypography.semiboldOf(14.sp, Color(0xFF7885A5))
          )
          Text(
              gameSpecification.screenLanguages!!,
              style = AppTypography.defaultTypography.regularOf(14.sp, AppTypography.defaultTypography.textColor),
          )
        }
      }
    }
  }
}
