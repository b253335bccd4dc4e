/*
 * Builds the invoice request form: a note, then fields for invoice title, tax ID and email, plus
 * an error line. Each field reads from and writes to a MutableState owned by the caller, so the
 * caller keeps the values across recompositions and reads them on submit. Typing in any field also
 * sets errorState to an empty string.
 */
package app.billing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import app.ui.AppColors
import app.ui.AppTheme

@Composable
private fun InvoiceFormContent(
    style: AppColors,
    nameState: MutableState<String>,
    errorState: MutableState<String>,
    taxIdState: MutableState<String>,
    emailState: MutableState<String>,
) {
    Column {
        Text("提交抬头、税号与接收邮箱后由人工开票；提交申请不代表发票已开出。", color = style.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        // The first field takes the smaller xs top gap because it sits under the note, and each
        // later field takes sm. The test tags let UI tests find each field.
        OutlinedTextField(nameState.value, { nameState.value = it; errorState.value = "" }, Modifier.fillMaxWidth().padding(top = AppTheme.spacing.xs).semantics { testTag = DialogTestTags.INVOICE_NAME }, label = { Text("发票抬头") }, singleLine = true)
        OutlinedTextField(taxIdState.value, { taxIdState.value = it; errorState.value = "" }, Modifier.fillMaxWidth().padding(top = AppTheme.spacing.sm).semantics { testTag = DialogTestTags.INVOICE_TAX_ID }, label = { Text("税号") }, singleLine = true)
        OutlinedTextField(emailState.value, { emailState.value = it; errorState.value = "" }, Modifier.fillMaxWidth().padding(top = AppTheme.spacing.sm).semantics { testTag = DialogTestTags.INVOICE_EMAIL }, label = { Text("接收邮箱") }, singleLine = true)
        // An empty string means no error, so this line only appears after the caller puts a
        // message into errorState. The next edit to any field clears it.
        if (errorState.value.isNotEmpty()) {
            Text(errorState.value, color = style.error, style = MaterialTheme.typography.bodySmall)
        }
    }
}
