/*
 * Binds the view_row_details layout to typed fields, so callers reach its views without repeated
 * id lookups. Each inflate method builds the view tree from the layout resource and hands its root
 * to bind. bind finds every required child by id and passes them all to the private constructor.
 * The instance holds only final references, so it reflects the tree it was built from and never
 * queries it again. If any listed child is absent, bind throws an exception naming that id, so a
 * binding object exists only when every view was found.
 */
package org.daldano.androidtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.daldano.androidtv.R;
import org.daldano.androidtv.ui.AsyncImageView;
import org.daldano.androidtv.ui.ExpandableTextView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The layout's root
 * must be a RelativeLayout, because bind casts it to one.
 */
public final class ViewRowDetailsBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private and exposed through getRoot with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every field below, this is set only by the constructor from a view bind has already
   * checked, so it is never null on a built instance.
   */
  @NonNull
  public final LinearLayout fdButtonRow;

  @NonNull
  public final TextView fdDirectorContent;

  /**
   * Director, ends, genres, runs, studios and writers each come as three views named Group, Label
   * and Content. bind requires all three for each of them.
   */
  @NonNull
  public final LinearLayout fdDirectorGroup;

  @NonNull
  public final TextView fdDirectorLabel;

  @NonNull
  public final TextView fdEndsContent;

  @NonNull
  public final LinearLayout fdEndsGroup;

  @NonNull
  public final TextView fdEndsLabel;

  /**
   * A single TextView, separate from the fdGenres Group, Label and Content views. bind requires
   * both.
   */
  @NonNull
  public final TextView fdGenreRow;

  @NonNull
  public final TextView fdGenresContent;

  @NonNull
  public final LinearLayout fdGenresGroup;

  @NonNull
  public final TextView fdGenresLabel;

  @NonNull
  public final LinearLayout fdMainInfoRow;

  @NonNull
  public final LinearLayout fdMetadataGroup;

  @NonNull
  public final TextView fdRunsContent;

  @NonNull
  public final LinearLayout fdRunsGroup;

  @NonNull
  public final TextView fdRunsLabel;

  @NonNull
  public final TextView fdStudiosContent;

  @NonNull
  public final LinearLayout fdStudiosGroup;

  @NonNull
  public final TextView fdStudiosLabel;

  /**
   * The only custom text class among the fields. The lookup result is cast to ExpandableTextView
   * on assignment, so the layout must declare that class at this id.
   */
  @NonNull
  public final ExpandableTextView fdSummaryText;

  @NonNull
  public final TextView fdTagline;

  @NonNull
  public final TextView fdTitle;

  @NonNull
  public final TextView fdWritersContent;

  @NonNull
  public final LinearLayout fdWritersGroup;

  @NonNull
  public final TextView fdWritersLabel;

  /**
   * Six ConstraintLayout guidelines. Their fields are camelCase while their ids use underscores,
   * such as guide_left_end, and a failed lookup reports the underscore name.
   */
  @NonNull
  public final Guideline guideLeftEnd;

  @NonNull
  public final Guideline guideMainEnd;

  @NonNull
  public final Guideline guideMainStart;

  @NonNull
  public final Guideline guideRightEnd;

  @NonNull
  public final Guideline guideRightStart;

  @NonNull
  public final Guideline guideTop;

  /**
   * infoTitle1 to infoTitle3 and infoValue1 to infoValue3 form three title and value pairs,
   * matched by their trailing number.
   */
  @NonNull
  public final TextView infoTitle1;

  @NonNull
  public final TextView infoTitle2;

  @NonNull
  public final TextView infoTitle3;

  @NonNull
  public final TextView infoValue1;

  @NonNull
  public final TextView infoValue2;

  @NonNull
  public final TextView infoValue3;

  /**
   * Cast to AsyncImageView on assignment, like fdSummaryText, so a view of another class at this
   * id fails the cast.
   */
  @NonNull
  public final AsyncImageView mainImage;

  /**
   * Private, so instances come only from bind, which has already found every argument. It only
   * stores each reference.
   */
  private ViewRowDetailsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout fdButtonRow,
      @NonNull TextView fdDirectorContent, @NonNull LinearLayout fdDirectorGroup,
      @NonNull TextView fdDirectorLabel, @NonNull TextView fdEndsContent,
      @NonNull LinearLayout fdEndsGroup, @NonNull TextView fdEndsLabel,
      @NonNull TextView fdGenreRow, @NonNull TextView fdGenresContent,
      @NonNull LinearLayout fdGenresGroup, @NonNull TextView fdGenresLabel,
      @NonNull LinearLayout fdMainInfoRow, @NonNull LinearLayout fdMetadataGroup,
      @NonNull TextView fdRunsContent, @NonNull LinearLayout fdRunsGroup,
      @NonNull TextView fdRunsLabel, @NonNull TextView fdStudiosContent,
      @NonNull LinearLayout fdStudiosGroup, @NonNull TextView fdStudiosLabel,
      @NonNull ExpandableTextView fdSummaryText, @NonNull TextView fdTagline,
      @NonNull TextView fdTitle, @NonNull TextView fdWritersContent,
      @NonNull LinearLayout fdWritersGroup, @NonNull TextView fdWritersLabel,
      @NonNull Guideline guideLeftEnd, @NonNull Guideline guideMainEnd,
      @NonNull Guideline guideMainStart, @NonNull Guideline guideRightEnd,
      @NonNull Guideline guideRightStart, @NonNull Guideline guideTop,
      @NonNull TextView infoTitle1, @NonNull TextView infoTitle2,
      @NonNull TextView infoTitle3, @NonNull TextView infoValue1, @NonNull TextView infoValue2,
      @NonNull TextView infoValue3, @NonNull AsyncImageView mainImage) {
    this.rootView = rootView;
    this.fdButtonRow = fdButtonRow;
    this.fdDirectorContent = fdDirectorContent;
    this.fdDirectorGroup = fdDirectorGroup;
    this.fdDirectorLabel = fdDirectorLabel;
    this.fdEndsContent = fdEndsContent;
    this.fdEndsGroup = fdEndsGroup;
    this.fdEndsLabel = fdEndsLabel;
    this.fdGenreRow = fdGenreRow;
    this.fdGenresContent = fdGenresContent;
    this.fdGenresGroup = fdGenresGroup;
    this.fdGenresLabel = fdGenresLabel;
    this.fdMainInfoRow = fdMainInfoRow;
    this.fdMetadataGroup = fdMetadataGroup;
    this.fdRunsContent = fdRunsContent;
    this.fdRunsGroup = fdRunsGroup;
    this.fdRunsLabel = fdRunsLabel;
    this.fdStudiosContent = fdStudiosContent;
    this.fdStudiosGroup = fdStudiosGroup;
    this.fdStudiosLabel = fdStudiosLabel;
    this.fdSummaryText = fdSummaryText;
    this.fdTagline = fdTagline;
    this.fdTitle = fdTitle;
    this.fdWritersContent = fdWritersContent;
    this.fdWritersGroup = fdWritersGroup;
    this.fdWritersLabel = fdWritersLabel;
    this.guideLeftEnd = guideLeftEnd;
    this.guideMainEnd = guideMainEnd;
    this.guideMainStart = guideMainStart;
    this.guideRightEnd = guideRightEnd;
    this.guideRightStart = guideRightStart;
    this.guideTop = guideTop;
    this.infoTitle1 = infoTitle1;
    this.infoTitle2 = infoTitle2;
    this.infoTitle3 = infoTitle3;
    this.infoValue1 = infoValue1;
    this.infoValue2 = infoValue2;
    this.infoValue3 = infoValue3;
    this.mainImage = mainImage;
  }

  /**
   * Returns the same view object that was passed to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach. The root then gets no layout params from a container,
   * and the caller must add getRoot() to one itself.
   */
  @NonNull
  public static ViewRowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Pass a parent even when attachToParent is false, so the inflater can build layout params for
   * the root without adding it. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ViewRowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would make inflate return parent instead of the new root, and
    // bind would then cast and search the wrong view. So attach is always false here.
    View root = inflater.inflate(R.layout.view_row_details, parent, false);
    // Adding the root by hand gives the same attachment as inflate with attach true, while root
    // still names the layout's own root. A null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout, not only one inflated by this class, so views
   * inflated elsewhere can be bound too.
   */
  @NonNull
  public static ViewRowDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported in the exception below.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call straight to the
    // throw. The block never falls through normally, because its last statement is the return.
    missingId: {
      // id is set before each lookup so that at any break it still names the view that failed. The
      // order of lookups only decides which id is reported when several are missing. Example: if
      // fdButtonRow is found but fdDirectorContent is not, the second break leaves id at
      // R.id.fdDirectorContent.
      id = R.id.fdButtonRow;
      // findChildViewById returns null for an absent id rather than throwing. Its generic result
      // is cast to LinearLayout on assignment, so a view of another class at this id fails with
      // ClassCastException instead of a missing-view report.
      LinearLayout fdButtonRow = ViewBindings.findChildViewById(rootView, id);
      if (fdButtonRow == null) {
        break missingId;
      }

      id = R.id.fdDirectorContent;
      TextView fdDirectorContent = ViewBindings.findChildViewById(rootView, id);
      if (fdDirectorContent == null) {
        break missingId;
      }

      id = R.id.fdDirectorGroup;
      LinearLayout fdDirectorGroup = ViewBindings.findChildViewById(rootView, id);
      if (fdDirectorGroup == null) {
        break missingId;
      }

      id = R.id.fdDirectorLabel;
      TextView fdDirectorLabel = ViewBindings.findChildViewById(rootView, id);
      if (fdDirectorLabel == null) {
        break missingId;
      }

      id = R.id.fdEndsContent;
      TextView fdEndsContent = ViewBindings.findChildViewById(rootView, id);
      if (fdEndsContent == null) {
        break missingId;
      }

      id = R.id.fdEndsGroup;
      LinearLayout fdEndsGroup = ViewBindings.findChildViewById(rootView, id);
      if (fdEndsGroup == null) {
        break missingId;
      }

      id = R.id.fdEndsLabel;
      TextView fdEndsLabel = ViewBindings.findChildViewById(rootView, id);
      if (fdEndsLabel == null) {
        break missingId;
      }

      id = R.id.fdGenreRow;
      TextView fdGenreRow = ViewBindings.findChildViewById(rootView, id);
      if (fdGenreRow == null) {
        break missingId;
      }

      id = R.id.fdGenresContent;
      TextView fdGenresContent = ViewBindings.findChildViewById(rootView, id);
      if (fdGenresContent == null) {
        break missingId;
      }

      id = R.id.fdGenresGroup;
      LinearLayout fdGenresGroup = ViewBindings.findChildViewById(rootView, id);
      if (fdGenresGroup == null) {
        break missingId;
      }

      id = R.id.fdGenresLabel;
      TextView fdGenresLabel = ViewBindings.findChildViewById(rootView, id);
      if (fdGenresLabel == null) {
        break missingId;
      }

      id = R.id.fdMainInfoRow;
      LinearLayout fdMainInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (fdMainInfoRow == null) {
        break missingId;
      }

      id = R.id.fdMetadataGroup;
      LinearLayout fdMetadataGroup = ViewBindings.findChildViewById(rootView, id);
      if (fdMetadataGroup == null) {
        break missingId;
      }

      id = R.id.fdRunsContent;
      TextView fdRunsContent = ViewBindings.findChildViewById(rootView, id);
      if (fdRunsContent == null) {
        break missingId;
      }

      id = R.id.fdRunsGroup;
      LinearLayout fdRunsGroup = ViewBindings.findChildViewById(rootView, id);
      if (fdRunsGroup == null) {
        break missingId;
      }

      id = R.id.fdRunsLabel;
      TextView fdRunsLabel = ViewBindings.findChildViewById(rootView, id);
      if (fdRunsLabel == null) {
        break missingId;
      }

      id = R.id.fdStudiosContent;
      TextView fdStudiosContent = ViewBindings.findChildViewById(rootView, id);
      if (fdStudiosContent == null) {
        break missingId;
      }

      id = R.id.fdStudiosGroup;
      LinearLayout fdStudiosGroup = ViewBindings.findChildViewById(rootView, id);
      if (fdStudiosGroup == null) {
        break missingId;
      }

      id = R.id.fdStudiosLabel;
      TextView fdStudiosLabel = ViewBindings.findChildViewById(rootView, id);
      if (fdStudiosLabel == null) {
        break missingId;
      }

      id = R.id.fdSummaryText;
      ExpandableTextView fdSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (fdSummaryText == null) {
        break missingId;
      }

      id = R.id.fdTagline;
      TextView fdTagline = ViewBindings.findChildViewById(rootView, id);
      if (fdTagline == null) {
        break missingId;
      }

      id = R.id.fdTitle;
      TextView fdTitle = ViewBindings.findChildViewById(rootView, id);
      if (fdTitle == null) {
        break missingId;
      }

      id = R.id.fdWritersContent;
      TextView fdWritersContent = ViewBindings.findChildViewById(rootView, id);
      if (fdWritersContent == null) {
        break missingId;
      }

      id = R.id.fdWritersGroup;
      LinearLayout fdWritersGroup = ViewBindings.findChildViewById(rootView, id);
      if (fdWritersGroup == null) {
        break missingId;
      }

      id = R.id.fdWritersLabel;
      TextView fdWritersLabel = ViewBindings.findChildViewById(rootView, id);
      if (fdWritersLabel == null) {
        break missingId;
      }

      // From here the ids switch to underscores, while the local variables and fields stay
      // camelCase.
      id = R.id.guide_left_end;
      Guideline guideLeftEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideLeftEnd == null) {
        break missingId;
      }

      id = R.id.guide_main_end;
      Guideline guideMainEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideMainEnd == null) {
        break missingId;
      }

      id = R.id.guide_main_start;
      Guideline guideMainStart = ViewBindings.findChildViewById(rootView, id);
      if (guideMainStart == null) {
        break missingId;
      }

      id = R.id.guide_right_end;
      Guideline guideRightEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideRightEnd == null) {
        break missingId;
      }

      id = R.id.guide_right_start;
      Guideline guideRightStart = ViewBindings.findChildViewById(rootView, id);
      if (guideRightStart == null) {
        break missingId;
      }

      id = R.id.guide_top;
      Guideline guideTop = ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
        break missingId;
      }

      id = R.id.infoTitle1;
      TextView infoTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle1 == null) {
        break missingId;
      }

      id = R.id.infoTitle2;
      TextView infoTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle2 == null) {
        break missingId;
      }

      id = R.id.infoTitle3;
      TextView infoTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle3 == null) {
        break missingId;
      }

      id = R.id.infoValue1;
      TextView infoValue1 = ViewBindings.findChildViewById(rootView, id);
      if (infoValue1 == null) {
        break missingId;
      }

      id = R.id.infoValue2;
      TextView infoValue2 = ViewBindings.findChildViewById(rootView, id);
      if (infoValue2 == null) {
        break missingId;
      }

      id = R.id.infoValue3;
      TextView infoValue3 = ViewBindings.findChildViewById(rootView, id);
      if (infoValue3 == null) {
        break missingId;
      }

      // Looked up last, so it is reported as missing only when every earlier view was found.
      id = R.id.mainImage;
      AsyncImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      // Reached only when all 38 lookups succeeded. The cast throws ClassCastException if the root
      // is not a RelativeLayout. The arguments must follow the constructor's parameter order,
      // since many neighbours share a type and a swap would still compile.
      return new ViewRowDetailsBinding((RelativeLayout) rootView, fdButtonRow, fdDirectorContent,
          fdDirectorGroup, fdDirectorLabel, fdEndsContent, fdEndsGroup, fdEndsLabel, fdGenreRow,
          fdGenresContent, fdGenresGroup, fdGenresLabel, fdMainInfoRow, fdMetadataGroup,
          fdRunsContent, fdRunsGroup, fdRunsLabel, fdStudiosContent, fdStudiosGroup,
          fdStudiosLabel, fdSummaryText, fdTagline, fdTitle, fdWritersContent, fdWritersGroup,
          fdWritersLabel, guideLeftEnd, guideMainEnd, guideMainStart, guideRightEnd,
          guideRightStart, guideTop, infoTitle1, infoTitle2, infoTitle3, infoValue1, infoValue2,
          infoValue3, mainImage);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message names the view the layout lacks. For example, a missing fdTitle is reported with
    // entry fdTitle under type id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind and both inflate methods. With attachToParent true, the root has
    // already been added to parent by the time this is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
