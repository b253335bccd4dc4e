/*
 * Re-invokes LiveScreenKt.languageAndContextRow with the twenty-one values captured at
 * construction, followed by the composer and the four stored ints. Nothing is transformed on the
 * way. Unlike LiveStatusBarContent, changed is neither OR-ed with 1 nor passed through M.e_2.H, so
 * the flags reach the row exactly as stored. The second argument is unboxed and discarded. The
 * callbacks held in the k_2 and Function2 fields are only forwarded, never invoked here.
 */
package app.live.ui;

import M.Composer;
import Y3.Unit;
import app.translate.ui.LanguageSelectorUi;
import app.ui.MotionSpecs;
import l4.Function2;
import l4.k_2;
import member.MeetingMemberInfo;

import java.util.List;

public final class SceneEditorContent implements Function2 {
    public final List languageOptions;
    public final String selectedLanguage;
    public final k_2 onLanguageChange;
    public final List contextOptions;
    public final Long selectedContextId;
    public final k_2 onContextChange;
    public final List sceneItems;
    public final List memberItems;
    public final LanguageSelectorUi languageSelector;
    public final Function2 leadingContent;
    public final MotionSpecs motion;
    public final String statusText;
    public final MeetingMemberInfo localMember;
    public final MeetingMemberInfo remoteMember;
    public final List participants;
    /**
     * The count fields are boxed Integers, so a null count is forwarded to the row as null rather
     * than being turned into a number.
     */
    public final Integer primaryCount;
    public final Integer secondaryCount;
    public final Integer totalCount;
    public final k_2 onItemClick;
    public final List extraItems;
    public final Function2 trailingContent;
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    /**
     * Parameters map one to one onto fields in declaration order; the four trailing ints are
     * changed, changed1, changed2 and defaults, in that order.
     */
    public SceneEditorContent(List list, String str, k_2 function1, List list2, Long l, k_2 function12, List list3, List list4, LanguageSelectorUi languageSelectorUi, Function2 function2, MotionSpecs motionSpecs, String str2, MeetingMemberInfo meetingMemberInfo, MeetingMemberInfo meetingMemberInfo2, List list5, Integer num, Integer num2, Integer num3, k_2 function13, List list6, Function2 function22, int i, int i2, int i3, int i4) {
        this.languageOptions = list;
        this.selectedLanguage = str;
        this.onLanguageChange = function1;
        this.contextOptions = list2;
        this.selectedContextId = l;
        this.onContextChange = function12;
        this.sceneItems = list3;
        this.memberItems = list4;
        this.languageSelector = languageSelectorUi;
        this.leadingContent = function2;
        this.motion = motionSpecs;
        this.statusText = str2;
        this.localMember = meetingMemberInfo;
        this.remoteMember = meetingMemberInfo2;
        this.participants = list5;
        this.primaryCount = num;
        this.secondaryCount = num2;
        this.totalCount = num3;
        this.onItemClick = function13;
        this.extraItems = list6;
        this.trailingContent = function22;
        this.changed = i;
        this.changed1 = i2;
        this.changed2 = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i = this.changed2;
        int i2 = this.defaults;
        // The argument order must match languageAndContextRow exactly: the composer sits between
        // trailingContent and the four flag ints, and the locals i and i2 exist only to carry
        // changed2 and defaults into this call.
        LiveScreenKt.languageAndContextRow(this.languageOptions, this.selectedLanguage, this.onLanguageChange, this.contextOptions, this.selectedContextId, this.onContextChange, this.sceneItems, this.memberItems, this.languageSelector, this.leadingContent, this.motion, this.statusText, this.localMember, this.remoteMember, this.participants, this.primaryCount, this.secondaryCount, this.totalCount, this.onItemClick, this.extraItems, this.trailingContent, composer, this.changed, this.changed1, i, i2);
        return Unit.INSTANCE;
    }
}
