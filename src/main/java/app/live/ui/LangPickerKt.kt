/*
 * Builds a Compose picker for languages and a model. LangPickerPanel lays out a column holding
 * either an empty-state message or LangPickerList, then a row that opens ModelPickerSheet, an
 * optional hint and a confirm Button. LangPickerSheet wraps LangPickerSheetContent in a modal
 * bottom sheet, and only while visible is true. The panel keeps six remembered holders for mode,
 * multi selection, single selection, header, model label and sheet visibility; every callback
 * object it builds is handed those same holders. Each function first turns its changed and
 * defaults words into per-parameter flags. It then either passes its arguments through unchanged
 * or resolves defaults and emits UI. Last, it stores a restart object built from the resolved
 * values on the current scope.
 */
package app.live.ui

import J.F3_2
import J.H2_2
import J.z7
import androidx.compose.ui.Modifier
import t.LayoutWeightElement
import app.callbacks.CardSelectAction
import app.meeting.FieldUpdater
import app.meeting.RoomActionRunner
import app.meeting.StateResetAction
import app.meeting.StateSetterAction
import app.ui.AppShapes
import app.ui.AppColors
import app.ui.LocalAppColors
import app.live.ui.LangPickerCalls.LangPickerList
import app.ui.LangPickerSpacing
import app.ui.LanguageCatalog
import app.ui.LanguageRow
import app.ui.ModelCard
import app.ui.ModelOption
import app.live.ui.LangPickerCalls.ModelPickerSheet

/**
 * The defaults mask follows parameter order: 1 rows, 2 modelCards, 4 excludedLanguages, 8
 * currentTag, 0x10 onConfirm, 0x20 modifier, 0x40 minScore, 0x80 scoreLimit, 0x100 minSelected,
 * 0x200 maxSelected, 0x400 recentRows, 0x800 pinnedRows, 0x1000 header, 0x2000 onRowSelected and
 * 0x4000 onModelSelected. For twelve of them (all but rows, modelCards and onConfirm), a set bit
 * swaps in the default assigned further down.
 */
public fun LangPickerPanel(
    rows: List<LanguageRow>,
    modelCards: List<ModelCard>,
    excludedLanguages: Set<String>?,
    currentTag: String?,
    onConfirm: l4.n_2,
    modifier: Y.r_2?,
    minScore: Int,
    scoreLimit: Double?,
    minSelected: Int,
    maxSelected: Int,
    recentRows: List<LanguageRow>?,
    pinnedRows: List<LanguageRow>?,
    header: String?,
    onRowSelected: l4.k_2?,
    onModelSelected: l4.k_2?,
    composer: M.q_2?,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    val composerImpl = composer as M.v_2
    composerImpl.f0(1408212025)
    // Change flags: two bits per parameter, marked static when the default is used
    var dirty: Int
    if ((defaults and 1) != 0) {
        // Each parameter owns a three-bit slot starting at bit 1 (rows at bits 1–3, modelCards at
        // 4–6, and so on), and the flag lives in the slot's two low bits. A default sets both bits
        // (6 here) and a nonzero caller slot is kept. An empty slot gets 4 or 2 from the check on
        // the composer. For example, changed = 0 with a false check leaves dirty and 6 equal to 2.
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = changed or (if (composerImpl.j(rows)) 4 else 2)
    } else {
        dirty = changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.j(modelCards)) 32 else 16)
    }
    val excludedDefault = defaults and 4
    if (excludedDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.j(excludedLanguages)) 256 else 128)
    }
    val currentTagDefault = defaults and 8
    if (currentTagDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.h(currentTag)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.j(onConfirm)) 16384 else 8192)
    }
    val modifierDefault = defaults and 0x20
    if (modifierDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composerImpl.h(modifier)) 131072 else 65536)
    }
    val minScoreDefault = defaults and 0x40
    if (minScoreDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composerImpl.f(minScore)) 1048576 else 524288)
    }
    // recentRows starts a second word, dirty1, built from changed1 in the same layout, so recent,
    // pinned, header, onRowSelected and onModelSelected take its slots 0 to 4. scoreLimit,
    // minSelected and maxSelected have no slot in either word.
    val recentDefault = defaults and 0x400
    var dirty1: Int
    if (recentDefault != 0) {
        dirty1 = changed1 or 6
    } else if ((changed1 and 6) == 0) {
        dirty1 = changed1 or (if (composerImpl.j(recentRows)) 4 else 2)
    } else {
        dirty1 = changed1
    }
    val pinnedDefault = defaults and 0x800
    // pinned is a var so that the default branch can overwrite it with Z3.v_2.p; the pass-through
    // branch keeps the caller's list.
    var pinned: List<LanguageRow>? = pinnedRows
    if (pinnedDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (composerImpl.j(pinnedRows)) 32 else 16)
    }
    val headerDefault = defaults and 0x1000
    if (headerDefault != 0) {
        dirty1 = dirty1 or 0x180
    } else if ((changed1 and 0x180) == 0) {
        dirty1 = dirty1 or (if (composerImpl.h(header)) 256 else 128)
    }
    val rowSelectedDefault = defaults and 0x2000
    if (rowSelectedDefault != 0) {
        dirty1 = dirty1 or 0xc00
    } else if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (composerImpl.j(onRowSelected)) 2048 else 1024)
    }
    val modelSelectedDefault = defaults and 0x4000
    if (modelSelectedDefault != 0) {
        dirty1 = dirty1 or 0x6000
    } else if ((changed1 and 0x6000) == 0) {
        dirty1 = dirty1 or (if (composerImpl.j(onModelSelected)) 16384 else 8192)
    }
    // These and the vals below are assigned on both branches, because the restart object at the
    // end captures them.
    var minScoreValue = minScore
    var minSelectedValue = minSelected
    var maxSelectedValue = maxSelected
    val initialSelection: Set<String>?
    val initialTag: String?
    val modifierValue: Y.r_2?
    val scoreLimitValue: Double?
    val recent: List<LanguageRow>?
    val headerValue: String?
    val rowSelected: l4.k_2?
    val modelSelected: l4.k_2?
    if ((dirty and 0x92493) == 599186 && (dirty1 and 0x2493) == 9362 && composerImpl.I()) {
        composerImpl.X()
        // Arguments go on exactly as given: no defaults are resolved and nothing is laid out on
        // this path.
        initialSelection = excludedLanguages
        initialTag = currentTag
        modifierValue = modifier
        scoreLimitValue = scoreLimit
        recent = recentRows
        headerValue = header
        rowSelected = onRowSelected
        modelSelected = onModelSelected
    } else {
        // Defaults resolve here: Z3.x_2.p for the selection; null for currentTag, scoreLimit,
        // header and both callbacks; Y.o_2.p for modifier; 10 for minScore; 1 for minSelected and
        // maxSelected; and Z3.v_2.p for recent and pinned.
        initialSelection = if (excludedDefault != 0) Z3.x_2.p else excludedLanguages
        initialTag = if (currentTagDefault != 0) null else currentTag
        // modifierCompanion is also the base for the empty-state and hint texts, so those texts do
        // not take the caller's modifier.
        val modifierCompanion: Y.r_2 = Y.o_2.p
        modifierValue = if (modifierDefault != 0) modifierCompanion else modifier
        if (minScoreDefault != 0) {
            minScoreValue = 10
        }
        scoreLimitValue = if ((defaults and 0x80) != 0) null else scoreLimit
        minSelectedValue = if ((defaults and 0x100) != 0) 1 else minSelectedValue
        maxSelectedValue = if ((defaults and 0x200) != 0) 1 else maxSelectedValue
        val emptyRows = Z3.v_2.p
        recent = if (recentDefault != 0) emptyRows else recentRows
        if (pinnedDefault != 0) {
            pinned = emptyRows
        }
        headerValue = if (headerDefault != 0) null else header
        rowSelected = if (rowSelectedDefault != 0) null else onRowSelected
        modelSelected = if (modelSelectedDefault != 0) null else onModelSelected
        // AppTheme.colors, read as its compiled getter does
        val colors = composerImpl.m(LocalAppColors) as AppColors
        val buttonShape = y.e_2.a(AppShapes.buttonCorner.value)

        // Remembered picker state
        composerImpl.d0(-1502055301)
        var modeSlot = composerImpl.S()
        val empty = M.p_2.a
        val policy = M.f0_2.u
        if (modeSlot === empty) {
            modeSlot = M.Y0_2.c(ModelOption.ONE_WAY, policy)
            composerImpl.n0(modeSlot)
        }
        val modeState = modeSlot as M.k0_2
        var multiSelectionSlot = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, -1502053004)
        if (multiSelectionSlot === empty) {
            // The multi and single selections start from the same initialSelection but are
            // separate holders, so storing a new set in one leaves the other unchanged.
            multiSelectionSlot = M.Y0_2.c(initialSelection, policy)
            composerImpl.n0(multiSelectionSlot)
        }
        val multiSelectionState = multiSelectionSlot as M.k0_2
        var headerSlot = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, -1502047373)
        if (headerSlot === empty) {
            headerSlot = M.Y0_2.c(headerValue, policy)
            composerImpl.n0(headerSlot)
        }
        val headerState = headerSlot as M.k0_2
        var singleSelectionSlot = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, -1502045292)
        if (singleSelectionSlot === empty) {
            singleSelectionSlot = M.Y0_2.c(initialSelection, policy)
            composerImpl.n0(singleSelectionSlot)
        }
        val singleSelectionState = singleSelectionSlot as M.k0_2
        var modelLabelSlot = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, -1502043146)
        if (modelLabelSlot === empty) {
            modelLabelSlot = M.Y0_2.c(initialTag, policy)
            composerImpl.n0(modelLabelSlot)
        }
        val modelLabelState = modelLabelSlot as M.k0_2
        var sheetVisibleSlot = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, -1502040982)
        if (sheetVisibleSlot === empty) {
            sheetVisibleSlot = M.Y0_2.c(java.lang.Boolean.FALSE, policy)
            composerImpl.n0(sheetVisibleSlot)
        }
        val sheetVisibleState = sheetVisibleSlot as M.k0_2
        composerImpl.s(false)

        // Column holding the list, the model row and the confirm button
        val fillMaxWidth: Modifier = androidx.compose.foundation.layout.d_2.a
        // modifierValue is unwrapped with !!, so an explicit null modifier without the 0x20
        // default bit throws here. The caller's modifier is combined with fillMaxWidth through L0.
        val columnModifier = modifierValue!!.L0(fillMaxWidth)
        val columnPolicy = t.w_2.columnMeasurePolicy(t.l_2.c, Y.b_2.B, composerImpl, 0)
        val currentCompositeKeyHash = M.m_2.getCurrentCompositeKeyHash(composerImpl, 0)
        val localMap = composerImpl.o()
        val materializedColumn = Y.a_2.d(composerImpl, columnModifier)
        val nodeFactory = w0.j_2.b
        val applier = composerImpl.a
        // Emitting the column requires the applier to be an M.f_2; any other applier leads to
        // M.m_2.a() followed by a NullPointerException.
        if (applier !is M.f_2) {
            M.m_2.a()
            throw NullPointerException()
        }
        composerImpl.h0()
        if (composerImpl.O) {
            composerImpl.n(nodeFactory)
        } else {
            composerImpl.q0()
        }
        val setMeasurePolicy = w0.j_2.f
        M.e_2.E(composerImpl, columnPolicy, setMeasurePolicy)
        val setLocalMap = w0.j_2.e
        M.e_2.E(composerImpl, localMap, setLocalMap)
        val setCompositeKeyHash = w0.j_2.g
        // The composite key hash is written when composerImpl.O is set or when the value read back
        // differs from currentCompositeKeyHash, so an unchanged hash is not applied again.
        if (composerImpl.O || composerImpl.S() != currentCompositeKeyHash) {
            Y0.OutlinedSteps.rememberAndApply(currentCompositeKeyHash, composerImpl, currentCompositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = w0.j_2.d
        M.e_2.E(composerImpl, materializedColumn, setModifier)
        // With no rows, only two messages appear: no languages available yet, and connect to the
        // service first, since earlier choices are kept. The model row, hint and confirm button
        // below are emitted in both cases.
        if (rows.isEmpty()) {
            composerImpl.d0(-2041260350)
            val titleStyle = H2_2.a.getTypography(composerImpl, 0).k
            z7.Text__4IGK_g("暂时没有可选语言",
                    androidx.compose.foundation.layout.a_2.i(modifierCompanion, LangPickerSpacing.horizontal.value, LangPickerSpacing.vertical.value),
                    colors.primaryText.value.toLong(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle,
                    composerImpl, 6, 0, 65528)
            val bodyStyle = H2_2.a.getTypography(composerImpl, 0).l
            z7.Text__4IGK_g("先连上服务，再回来选；已经选过的语言不会丢。",
                    androidx.compose.foundation.layout.a_2.j(modifierCompanion, LangPickerSpacing.horizontal.value, 0.0f, 2),
                    colors.secondaryText.value.toLong(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyStyle,
                    composerImpl, 6, 0, 65528)
            composerImpl.s(false)
        } else {
            composerImpl.d0(-2040682541)
            // The mode picks which holder feeds the list: MULTI reads multiSelectionState and any
            // other mode reads singleSelectionState, and listSelection below repeats the same
            // choice. Both are cast to non-null sets, so the chosen holder must not hold null, as
            // it would after an explicit null excludedLanguages.
            val mode = modeState.value as ModelOption
            val selection = if ((modeState.value as ModelOption) == ModelOption.MULTI) {
                multiSelectionState.value as Set<String>
            } else {
                singleSelectionState.value as Set<String>
            }
            // Any non-MULTI mode asks LanguageCatalog.multiplierFor with a count of 2. MULTI
            // yields null below two picks and otherwise passes the real count. For example, MULTI
            // with {en, ja, ko} calls multiplierFor(MULTI, 3), and MULTI with one language gives
            // null.
            val multiplier: Double?
            if ((modeState.value as ModelOption) != ModelOption.MULTI) {
                multiplier = LanguageCatalog.multiplierFor(modeState.value as ModelOption, 2)
            } else if ((multiSelectionState.value as Set<*>).size < 2) {
                multiplier = null
            } else {
                multiplier = LanguageCatalog.multiplierFor(modeState.value as ModelOption,
                        (multiSelectionState.value as Set<*>).size)
            }
            val headerText = headerState.value as String?
            val listSelection = if ((modeState.value as ModelOption) == ModelOption.MULTI) {
                multiSelectionState.value as Set<String>
            } else {
                singleSelectionState.value as Set<String>
            }
            composerImpl.d0(72723796)
            // onModeChange and onSelectionChange are built once and never rebuilt.
            // StateSetterAction receives modeState, and FieldUpdater receives the multi-selection
            // and mode holders.
            var modeChangeSlot = composerImpl.S()
            if (modeChangeSlot === empty) {
                modeChangeSlot = StateSetterAction(15, modeState)
                composerImpl.n0(modeChangeSlot)
            }
            val onModeChange = modeChangeSlot as l4.k_2
            var selectionChangeSlot = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, 72731482)
            if (selectionChangeSlot === empty) {
                selectionChangeSlot = FieldUpdater(multiSelectionState, modeState, 8)
                composerImpl.n0(selectionChangeSlot)
            }
            val onSelectionChange = selectionChangeSlot as l4.k_2
            composerImpl.s(false)
            composerImpl.d0(72758295)
            // 0x1c00 covers onRowSelected's slot in dirty1 (bits 10–12). It equals 2048 only when
            // the check on onRowSelected returned true, and then a new LangSelectLambda captures
            // the current rowSelected and the header holder. A static slot (0xc00) or 1024 keeps
            // the stored object.
            val rowSelectedChanged = (dirty1 and 0x1c00) == 2048
            var rowSelectSlot = composerImpl.S()
            if (rowSelectedChanged || rowSelectSlot === empty) {
                rowSelectSlot = LangSelectLambda(rowSelected, headerState, 0)
                composerImpl.n0(rowSelectSlot)
            }
            val onRowSelect = rowSelectSlot as l4.k_2
            composerImpl.s(false)
            composerImpl.d0(72763066)
            // The same rule applies to onModelSelected's slot (bits 13–15): 16384 rebuilds
            // CardSelectAction around the new callback and both selection holders.
            val modelSelectedChanged = (dirty1 and 0xe000) == 16384
            var cardSelectSlot = composerImpl.S()
            if (modelSelectedChanged || cardSelectSlot === empty) {
                cardSelectSlot = CardSelectAction(modelSelected, singleSelectionState, multiSelectionState, 4)
                composerImpl.n0(cardSelectSlot)
            }
            val onCardSelect = cardSelectSlot as l4.k_2
            composerImpl.s(false)
            // The flag word maps slots onto LangPickerList's argument positions. dirty shl 3 moves
            // rows from bits 1–3 to 4–6 (position 1). dirty shr 3 moves minScore from bits 19–21
            // to 16–18 (position 5). dirty1 shl 24 puts recent and pinned at bits 25–27 and 28–30
            // (positions 8 and 9). 0xc06c00 sets both bits for positions 3, 4 and 7: onModeChange,
            // onSelectionChange and fillMaxWidth.
            val shiftedDirty1 = dirty1 shl 24
            LangPickerList(mode, rows, selection, onModeChange, onSelectionChange, minScoreValue, multiplier,
                    fillMaxWidth, recent, pinned, headerText, listSelection, onRowSelect, onCardSelect, composerImpl,
                    (shiftedDirty1 and 0x70000000) or ((dirty shl 3) and 0x70) or 0xc06c00 or
                            ((dirty shr 3) and 0x70000) or (shiftedDirty1 and 0xe000000), 0, 0)
            composerImpl.s(false)
        }

        // Model row that opens the model picker sheet
        composerImpl.d0(72779675)
        // onOpenModels, a StateResetAction over sheetVisibleState, goes into the row's modifier
        // through androidx.compose.foundation.a_2.f. The same holder's value is ModelPickerSheet's
        // first argument.
        var sheetToggleSlot = composerImpl.S()
        if (sheetToggleSlot === empty) {
            sheetToggleSlot = StateResetAction(29, sheetVisibleState)
            composerImpl.n0(sheetToggleSlot)
        }
        val onOpenModels = sheetToggleSlot as l4.a_2
        composerImpl.s(false)
        val clickableRow = androidx.compose.foundation.a_2.f(fillMaxWidth, false, null, null, onOpenModels, 7)
        val horizontal = LangPickerSpacing.horizontal.value
        val rowModifier = androidx.compose.foundation.layout.a_2.i(clickableRow, horizontal, LangPickerSpacing.vertical.value)
        val centerVertically = Y.b_2.z
        val rowPolicy = t.t0.rowMeasurePolicy(t.l_2.a, centerVertically, composerImpl, 48)
        val rowCompositeKeyHash = M.m_2.getCurrentCompositeKeyHash(composerImpl, 0)
        val rowLocalMap = composerImpl.o()
        val materializedRow = Y.a_2.d(composerImpl, rowModifier)
        // The row repeats the column's applier check and node setup with its own policy, local
        // map, hash and modifier, and reuses the setter values taken for the column.
        if (applier !is M.f_2) {
            M.m_2.a()
            throw NullPointerException()
        }
        composerImpl.h0()
        if (composerImpl.O) {
            composerImpl.n(nodeFactory)
        } else {
            composerImpl.q0()
        }
        M.e_2.E(composerImpl, rowPolicy, setMeasurePolicy)
        M.e_2.E(composerImpl, rowLocalMap, setLocalMap)
        if (composerImpl.O || composerImpl.S() != rowCompositeKeyHash) {
            Y0.OutlinedSteps.rememberAndApply(rowCompositeKeyHash, composerImpl, rowCompositeKeyHash, setCompositeKeyHash)
        }
        M.e_2.E(composerImpl, materializedRow, setModifier)
        // With no model chosen, the row shows "选择模型" (choose a model); otherwise it shows the
        // stored label, which starts as currentTag.
        val modelLabel = modelLabelState.value as String?
        val label = if (modelLabel == null) "选择模型" else modelLabel
        val labelStyle = H2_2.a.getTypography(composerImpl, 0).k
        val labelColor = colors.primaryText.value.toLong()
        // The weight guard compares the constants 1.0f and 0.0, so it cannot throw. Only the label
        // gets LayoutWeightElement; the arrow passes null for its modifier.
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString())
        }
        // The last number in each Text call is a bit mask over argument positions. 65528 (0xFFF8)
        // sets bits 3 to 15, which are exactly the placeholder arguments between the colour and
        // the style. The arrow's 65530 adds bit 1 for its null modifier.
        z7.Text__4IGK_g(label, LayoutWeightElement(U5.m_2.s(1.0f, Float.MAX_VALUE), true), labelColor, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, composerImpl, 0, 0, 65528)
        val arrowStyle = H2_2.a.getTypography(composerImpl, 0).h
        z7.Text__4IGK_g("›", null, colors.secondaryText.value.toLong(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, arrowStyle, composerImpl, 6, 0, 65530)
        composerImpl.s(true)

        // Multi-language mode needs at least two languages
        val canConfirm: Boolean
        // For example, MULTI with one selected language gives false, which shows the hint below
        // and is passed to Button. Any other mode, including the starting ONE_WAY, gives true
        // whatever the selection size, even with no rows.
        if ((modeState.value as ModelOption) == ModelOption.MULTI && (multiSelectionState.value as Set<*>).size < 2) {
            canConfirm = false
        } else {
            canConfirm = true
        }
        composerImpl.d0(72803175)
        if (!canConfirm) {
            val hintStyle = H2_2.a.getTypography(composerImpl, 0).l
            // The hint states the multi-language rate as text only; the multiplier that reaches
            // the list comes from LanguageCatalog.multiplierFor.
            z7.Text__4IGK_g("多语言至少选 2 种（2 种 = 1×，每多 1 种 +1×）",
                    androidx.compose.foundation.layout.a_2.i(modifierCompanion, horizontal, LangPickerSpacing.hintVertical.value),
                    colors.secondaryText.value.toLong(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, hintStyle,
                    composerImpl, 6, 0, 65528)
        }
        composerImpl.s(false)
        val buttonModifier = androidx.compose.foundation.layout.a_2.i(fillMaxWidth, horizontal, LangPickerSpacing.buttonVertical.value)
        composerImpl.d0(72816407)
        // 0xe000 covers onConfirm's slot (bits 13–15). It equals 16384 only after a true check on
        // onConfirm, which rebuilds RoomActionRunner around the new callback. A default onConfirm
        // leaves 0x6000 (24576), which never matches. The runner receives the mode, both selection
        // holders and the label holder, not their current values.
        val confirmChanged = (dirty and 0xe000) == 16384
        var confirmSlot = composerImpl.S()
        if (confirmChanged || confirmSlot === empty) {
            confirmSlot = RoomActionRunner(5, modeState, multiSelectionState, onConfirm, singleSelectionState,
                    modelLabelState)
            composerImpl.n0(confirmSlot)
        }
        val onConfirmClick = confirmSlot as l4.a_2
        composerImpl.s(false)
        // 805306368 is 0x30000000, both bits of position 9's slot (bits 28–30), which holds
        // LangPickerButton.content. 496 (0x1F0) marks positions 4 to 8, the five nulls after the
        // shape.
        J.u0_2.Button(onConfirmClick, buttonModifier, canConfirm, buttonShape, null, null, null, null, null,
                LangPickerButton.content, composerImpl, 805306368, 496)
        composerImpl.s(true)

        // Model picker sheet
        val sheetVisible = sheetVisibleState.value as Boolean
        // ModelPickerSheet gets the current visibility and label. onModelPicked (a FieldUpdater
        // over the label and visibility holders) and onSheetDismiss (a ModelPickerClickAction over
        // visibility) are each built once.
        val selectedModel = modelLabelState.value as String?
        composerImpl.d0(-1501904003)
        var modelPickedSlot = composerImpl.S()
        if (modelPickedSlot === empty) {
            modelPickedSlot = FieldUpdater(modelLabelState, sheetVisibleState, 9)
            composerImpl.n0(modelPickedSlot)
        }
        val onModelPicked = modelPickedSlot as l4.k_2
        var sheetDismissSlot = A1.OutlinedSteps.endAndStartReplaceGroup(composerImpl, false, -1501900643)
        if (sheetDismissSlot === empty) {
            sheetDismissSlot = ModelPickerClickAction(0, sheetVisibleState)
            composerImpl.n0(sheetDismissSlot)
        }
        val onSheetDismiss = sheetDismissSlot as l4.a_2
        composerImpl.s(false)
        // (dirty and 0x70) passes modelCards' slot through unchanged, because modelCards sits at
        // position 1 in both functions. 0x6c00 sets both bits for positions 3 and 4, the two
        // callbacks.
        ModelPickerSheet(sheetVisible, modelCards, selectedModel, onModelPicked, onSheetDismiss, composerImpl,
                (dirty and 0x70) or 0x6c00)
    }
    // This runs after either branch. The scope's d field gets a LangPickerSheetRecompose built
    // from the values in effect after that branch, together with the original changed, changed1
    // and defaults words.
    val scope = composerImpl.w()
    if (scope != null) {
        scope.d = LangPickerSheetRecompose(rows, modelCards, initialSelection, initialTag, onConfirm, modifierValue,
                minScoreValue, scoreLimitValue, minSelectedValue, maxSelectedValue, recent, pinned, headerValue,
                rowSelected, modelSelected, changed, changed1, defaults)
    }
}

/**
 * This uses the panel's flag scheme with visible first, so every slot shifts by one. The defaults
 * bits run from 1 for visible to 0x2000 for onModelSelected. dirty holds ten slots (visible to
 * recentRows) and dirty1 holds four (pinnedRows to onModelSelected).
 */
public fun LangPickerSheet(
    visible: Boolean,
    rows: List<LanguageRow>,
    modelCards: List<ModelCard>,
    excludedLanguages: Set<String>?,
    currentTag: String?,
    onConfirm: l4.n_2,
    onDismiss: l4.a_2,
    minScore: Int,
    scoreLimit: Double?,
    recentRows: List<LanguageRow>?,
    pinnedRows: List<LanguageRow>?,
    header: String?,
    onRowSelected: l4.k_2?,
    onModelSelected: l4.k_2?,
    composer: M.q_2?,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    val composerImpl = composer as M.v_2
    composerImpl.f0(-922882285)
    // Change flags: two bits per parameter, marked static when the default is used
    var dirty: Int
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (composerImpl.i(visible)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.j(rows)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.j(modelCards)) 256 else 128)
    }
    val excludedDefault = defaults and 8
    if (excludedDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.j(excludedLanguages)) 2048 else 1024)
    }
    val currentTagDefault = defaults and 0x10
    if (currentTagDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.h(currentTag)) 16384 else 8192)
    }
    if ((defaults and 0x20) != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composerImpl.j(onConfirm)) 131072 else 65536)
    }
    if ((defaults and 0x40) != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composerImpl.j(onDismiss)) 1048576 else 524288)
    }
    val minScoreDefault = defaults and 0x80
    if (minScoreDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composerImpl.f(minScore)) 8388608 else 4194304)
    }
    val scoreLimitDefault = defaults and 0x100
    if (scoreLimitDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composerImpl.h(scoreLimit)) 67108864 else 33554432)
    }
    val recentDefault = defaults and 0x200
    // recentRows takes the tenth slot of dirty, bits 28–30, which is why pinnedRows starts dirty1.
    if (recentDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composerImpl.j(recentRows)) 536870912 else 268435456)
    }
    val pinnedDefault = defaults and 0x400
    var dirty1: Int
    if (pinnedDefault != 0) {
        dirty1 = changed1 or 6
    } else if ((changed1 and 6) == 0) {
        dirty1 = changed1 or (if (composerImpl.j(pinnedRows)) 4 else 2)
    } else {
        dirty1 = changed1
    }
    val headerDefault = defaults and 0x800
    if (headerDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (composerImpl.h(header)) 32 else 16)
    }
    val rowSelectedDefault = defaults and 0x1000
    if (rowSelectedDefault != 0) {
        dirty1 = dirty1 or 0x180
    } else if ((changed1 and 0x180) == 0) {
        dirty1 = dirty1 or (if (composerImpl.j(onRowSelected)) 256 else 128)
    }
    val modelSelectedDefault = defaults and 0x2000
    if (modelSelectedDefault != 0) {
        dirty1 = dirty1 or 0xc00
    } else if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (composerImpl.j(onModelSelected)) 2048 else 1024)
    }
    var minScoreValue = minScore
    val initialSelection: Set<String>?
    val initialTag: String?
    val scoreLimitValue: Double?
    val recent: List<LanguageRow>?
    val pinned: List<LanguageRow>?
    val headerValue: String?
    val rowSelected: l4.k_2?
    val modelSelected: l4.k_2?
    if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x493) == 1170 && composerImpl.I()) {
        composerImpl.X()
        initialSelection = excludedLanguages
        initialTag = currentTag
        scoreLimitValue = scoreLimit
        recent = recentRows
        pinned = pinnedRows
        headerValue = header
        rowSelected = onRowSelected
        modelSelected = onModelSelected
    } else {
        // The defaults match the panel's: Z3.x_2.p for the selection, null for the tag, score
        // limit, header and callbacks, 10 for minScore, and Z3.v_2.p for recent and pinned.
        if (excludedDefault != 0) {
            initialSelection = Z3.x_2.p
        } else {
            initialSelection = excludedLanguages
        }
        if (currentTagDefault != 0) {
            initialTag = null
        } else {
            initialTag = currentTag
        }
        if (minScoreDefault != 0) {
            minScoreValue = 10
        }
        if (scoreLimitDefault != 0) {
            scoreLimitValue = null
        } else {
            scoreLimitValue = scoreLimit
        }
        val emptyRows = Z3.v_2.p
        if (recentDefault != 0) {
            recent = emptyRows
        } else {
            recent = recentRows
        }
        if (pinnedDefault != 0) {
            pinned = emptyRows
        } else {
            pinned = pinnedRows
        }
        if (headerDefault != 0) {
            headerValue = null
        } else {
            headerValue = header
        }
        if (rowSelectedDefault != 0) {
            rowSelected = null
        } else {
            rowSelected = onRowSelected
        }
        if (modelSelectedDefault != 0) {
            modelSelected = null
        } else {
            modelSelected = onModelSelected
        }
        // A hidden sheet emits nothing. It stores a LangPickerSheetRestart with last argument 0 on
        // the scope and returns, so the end-of-function restart, whose last argument is 1, is
        // skipped.
        if (!visible) {
            val hiddenScope = composerImpl.w()
            if (hiddenScope != null) {
                hiddenScope.d = LangPickerSheetRestart(visible, rows, modelCards, initialSelection, initialTag,
                        onConfirm, onDismiss, minScoreValue, scoreLimitValue, recent, pinned, headerValue,
                        rowSelected, modelSelected, changed, changed1, defaults, 0)
            }
            return
        }
        // (dirty shr 18) and 0xe moves onDismiss from bits 19–21 to bits 1–3, its first position
        // here. 384 marks position 12, the content lambda, in the second word. 4058 (0xFDA) marks
        // positions 1, 3, 4 and 6 to 11, the null and zero placeholders, leaving the state
        // (position 2) and surface colour (position 5) supplied.
        F3_2.ModalBottomSheet_dYc4hso(onDismiss, null, F3_2.rememberModalBottomSheetState(true, null, composerImpl, 6, 2),
                0.0f, null, (composerImpl.m(LocalAppColors) as AppColors).surface.value.toLong(), 0L, 0.0f, 0L, null, null, null,
                U.c_2.rememberComposableLambda(-897543696, true,
                        LangPickerSheetContent(rows, modelCards, initialSelection, initialTag, onConfirm, onDismiss,
                                minScoreValue, scoreLimitValue, recent, pinned, headerValue, rowSelected,
                                modelSelected), composerImpl, 54), composerImpl,
                (dirty shr 18) and 0xe, 384, 4058)
    }
    // This is reached on the visible path and the pass-through path. The restart captures the
    // resolved values and the original flag words, with last argument 1.
    val scope = composerImpl.w()
    if (scope != null) {
        scope.d = LangPickerSheetRestart(visible, rows, modelCards, initialSelection, initialTag, onConfirm,
                onDismiss, minScoreValue, scoreLimitValue, recent, pinned, headerValue, rowSelected, modelSelected,
                changed, changed1, defaults, 1)
    }
}
