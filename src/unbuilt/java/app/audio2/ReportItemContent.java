/*
 * Emits one item of an indexed list: it takes the Media3CastPerson at the given index from items
 * and passes it to an outlined button whose content is a PersonButtonContent. A PersonClickAction
 * wrapping onItemClick and the person is stored in the composer slot and reused while neither
 * changes.
 */
package app.audio2;

import app.ui.PersonClickAction;

import java.util.List;

public final class ReportItemContent implements jf.g_2 {
   public final List items;
   public final jf.c_2 onItemClick;

   public ReportItemContent(List items, jf.c_2 onItemClick) {
      this.items = items;
      this.onItemClick = onItemClick;
   }

   @Override
   public final Object f(Object $this$itemsIndexed, Object index, Object $composer, Object $changed) {
      g0.c_2 scope = (g0.c_2)$this$itemsIndexed;
      int itemIndex = ((Number)index).intValue();
      s0.p_2 composer = (s0.p_2)$composer;
      int changed = ((Number)$changed).intValue();
      int dirty;
      // When bits 1 and 2 of changed are both clear, scope is checked: composer.f true sets 4,
      // false sets 2.
      if ((changed & 6) == 0) {
         dirty = (composer.f(scope) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= composer.d(itemIndex) ? 32 : 16;
      }

      // dirty 146 gives (146 & 147) == 146, so false is passed and only composer.V() runs.
      if (!composer.S(dirty & 1, (dirty & 147) != 146)) {
         composer.V();
         return ue.x_2.a;
      } else {
         Media3CastPerson person = (Media3CastPerson)this.items.get(itemIndex);
         composer.a0(2145523771);
         // enabled and the border both test personId: 0.4 is passed to n1.q_2.b when the button is
         // enabled and 0.18 when it is not.
         boolean enabled = !tf.p_2.q0(person.personId);
         g1.m_2 modifier = e0.n0.d(e0.n0.j(g1.j_2.a, 118), 186);
         j0.d_2 shape = j0.e_2.a(18);
         float horizontalPadding = 8;
         float verticalPadding = 10;
         e0.d0_2 contentPadding = new e0.d0_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
         a0.d0_2 border = a0.s_2.a(!tf.p_2.q0(person.personId) ? n1.q_2.b(n1.q_2.c, 0.4F) : n1.q_2.b(n1.q_2.c, 0.18F), 1);
         jf.c_2 onItemClick = this.onItemClick;
         boolean keysChanged = composer.f(onItemClick) | composer.f(person);
         Object onClick = composer.P();
         // A new PersonClickAction is stored with l0 when either key changed or the slot holds
         // s0.l.a.
         if (keysChanged || onClick == s0.l.a) {
            onClick = new PersonClickAction(onItemClick, person);
            composer.l0(onClick);
         }

         p0.t0_2.d((jf.a_2)onClick, modifier, enabled, shape, null, border, contentPadding, a1.o_2.c(1863618145, new PersonButtonContent(person), composer), composer, 817889328, 304);
         composer.p(false);
         return ue.x_2.a;
      }
   }
}
