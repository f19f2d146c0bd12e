/*
 * Holds a fixed set of 18 values, set once in the constructor: a requested and an applied
 * DoviMode, several descriptive strings, int counters for samples and RPU handling, and long byte
 * totals. The class has no logic beyond storing them, so every count or string must already be
 * final when the constructor runs. equals, hashCode and toString all visit the fields in the same
 * declaration order, and all three must be extended together when a field is added, or two reports
 * that differ only in the new field will compare equal.
 */
package app.audio2;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every field is public and final, so readers access the values directly and an instance never
 * changes after construction.
 */
public final class DoviCompatReport {
   /**
    * May be null; equals, hashCode and toString each handle a null here.
    */
   public final String reason;
   public final DoviMode requestedMode;
   public final DoviMode appliedMode;
   public final String sourceCodecs;
   public final String rpuSource;
   /**
    * The int counters are stored unchecked, so negative values or totals that don't add up are
    * kept exactly as passed.
    */
   public final int samplesFiltered;
   public final int rpusSeen;
   public final int rpusConverted;
   public final int rpusDropped;
   public final int rpusFailed;
   public final int enhancementUnitsDropped;
   public final int blockAdditionsRead;
   public final String nalCensus;
   public final String sampleLayout;
   /**
    * The byte totals are longs, so they hold values past Integer.MAX_VALUE without overflow.
    */
   public final long bytesIn;
   public final long bytesOut;
   public final String formatSummary;
   public final String detail;

   /**
    * All arguments are positional and many share a type, so swapping two int counters or two
    * Strings compiles and silently stores them in the wrong fields.
    */
   public DoviCompatReport(String reason, DoviMode requestedMode, DoviMode appliedMode, String sourceCodecs, String rpuSource, int samplesFiltered, int rpusSeen, int rpusConverted, int rpusDropped, int rpusFailed, int enhancementUnitsDropped, int blockAdditionsRead, String nalCensus, String sampleLayout, long bytesIn, long bytesOut, String formatSummary, String detail) {
      // Only nalCensus and formatSummary are checked. The other String and mode fields may arrive
      // as given.
      Intrinsics.checkNotNullParameter(nalCensus, "nalCensus");
      Intrinsics.checkNotNullParameter(formatSummary, "formatSummary");
      this.reason = reason;
      this.requestedMode = requestedMode;
      this.appliedMode = appliedMode;
      this.sourceCodecs = sourceCodecs;
      this.rpuSource = rpuSource;
      this.samplesFiltered = samplesFiltered;
      this.rpusSeen = rpusSeen;
      this.rpusConverted = rpusConverted;
      this.rpusDropped = rpusDropped;
      this.rpusFailed = rpusFailed;
      this.enhancementUnitsDropped = enhancementUnitsDropped;
      this.blockAdditionsRead = blockAdditionsRead;
      this.nalCensus = nalCensus;
      this.sampleLayout = sampleLayout;
      this.bytesIn = bytesIn;
      this.bytesOut = bytesOut;
      this.formatSummary = formatSummary;
      this.detail = detail;
   }

   /**
    * Value equality across every field. Strings use the null-tolerant Intrinsics.areEqual, and the two modes
    * are compared by reference.
    */
   @Override
   public final boolean equals(Object other) {
      // Identical references return true at once, before any field is compared.
      if (this == other) {
         return true;
      } else if (!(other instanceof DoviCompatReport)) {
         return false;
      } else {
         DoviCompatReport report = (DoviCompatReport)other;
         if (!Intrinsics.areEqual(this.reason, report.reason)) {
            return false;
         } else if (this.requestedMode != report.requestedMode) {
            return false;
         } else if (this.appliedMode != report.appliedMode) {
            return false;
         } else if (!Intrinsics.areEqual(this.sourceCodecs, report.sourceCodecs)) {
            return false;
         } else if (!Intrinsics.areEqual(this.rpuSource, report.rpuSource)) {
            return false;
         } else if (this.samplesFiltered != report.samplesFiltered) {
            return false;
         } else if (this.rpusSeen != report.rpusSeen) {
            return false;
         } else if (this.rpusConverted != report.rpusConverted) {
            return false;
         } else if (this.rpusDropped != report.rpusDropped) {
            return false;
         } else if (this.rpusFailed != report.rpusFailed) {
            return false;
         } else if (this.enhancementUnitsDropped != report.enhancementUnitsDropped) {
            return false;
         } else if (this.blockAdditionsRead != report.blockAdditionsRead) {
            return false;
         } else if (!Intrinsics.areEqual(this.nalCensus, report.nalCensus)) {
            return false;
         } else if (!Intrinsics.areEqual(this.sampleLayout, report.sampleLayout)) {
            return false;
         } else if (this.bytesIn != report.bytesIn) {
            return false;
         } else if (this.bytesOut != report.bytesOut) {
            return false;
         } else if (!Intrinsics.areEqual(this.formatSummary, report.formatSummary)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.detail, report.detail);
         }
      }
   }

   /**
    * Each field is folded in with factor 31. A null field contributes 0.
    */
   @Override
   public final int hashCode() {
      // With a null reason and a null requestedMode, both steps yield 0, so the running value
      // starts at 0.
      int reasonHash = Objects.hashCode(this.reason) * 31;
      int requestedModeHash = (Objects.hashCode(this.requestedMode) + reasonHash) * 31;
      DoviMode appliedMode = this.appliedMode;
      // The same factor-31 step applies to the later String, int and long fields.
      int result = ((((requestedModeHash + (appliedMode == null ? 0 : appliedMode.hashCode())) * 31 + Objects.hashCode(this.sourceCodecs)) * 31) + Objects.hashCode(this.rpuSource)) * 31;
      result = (result + this.samplesFiltered) * 31;
      result = (result + this.rpusSeen) * 31;
      result = (result + this.rpusConverted) * 31;
      result = (result + this.rpusDropped) * 31;
      result = (result + this.rpusFailed) * 31;
      result = (result + this.enhancementUnitsDropped) * 31;
      // nalCensus.hashCode() has no null branch; it relies on the constructor having rejected a
      // null nalCensus, and formatSummary is handled the same way.
      result = (((result + this.blockAdditionsRead) * 31 + this.nalCensus.hashCode()) * 31 + Objects.hashCode(this.sampleLayout)) * 31;
      // Long.hashCode XORs the high and low 32 bits, so bytesIn of 1L << 32 contributes 1, the
      // same as bytesIn of 1.
      result = (result + Long.hashCode(this.bytesIn)) * 31;
      result = ((result + Long.hashCode(this.bytesOut)) * 31 + this.formatSummary.hashCode()) * 31;
      String detail = this.detail;
      // The last field is added without a further multiplication by 31, so detail only shifts the
      // low end of the result.
      return result + (detail != null ? detail.hashCode() : 0);
   }

   @Override
   public final String toString() {
      // Each field is read into a local once, and the locals are appended in declaration order.
      String reason = this.reason;
      DoviMode requestedMode = this.requestedMode;
      DoviMode appliedMode = this.appliedMode;
      String sourceCodecs = this.sourceCodecs;
      String rpuSource = this.rpuSource;
      int samplesFiltered = this.samplesFiltered;
      int rpusSeen = this.rpusSeen;
      int rpusConverted = this.rpusConverted;
      int rpusDropped = this.rpusDropped;
      int rpusFailed = this.rpusFailed;
      int enhancementUnitsDropped = this.enhancementUnitsDropped;
      int blockAdditionsRead = this.blockAdditionsRead;
      String nalCensus = this.nalCensus;
      String sampleLayout = this.sampleLayout;
      long bytesIn = this.bytesIn;
      long bytesOut = this.bytesOut;
      String formatSummary = this.formatSummary;
      String detail = this.detail;
      // Produces text such as DoviCompatReport(reason=null, requestedMode=..., ..., detail=null);
      // null Strings and modes print as the word null.
      StringBuilder sb = new StringBuilder("DoviCompatReport(reason=");
      sb.append(reason);
      sb.append(", requestedMode=");
      sb.append(requestedMode);
      sb.append(", appliedMode=");
      sb.append(appliedMode);
      sb.append(", sourceCodecs=");
      sb.append(sourceCodecs);
      sb.append(", rpuSource=");
      sb.append(rpuSource);
      sb.append(", samplesFiltered=");
      sb.append(samplesFiltered);
      sb.append(", rpusSeen=");
      sb.append(rpusSeen);
      sb.append(", rpusConverted=");
      sb.append(rpusConverted);
      sb.append(", rpusDropped=");
      sb.append(rpusDropped);
      sb.append(", rpusFailed=");
      sb.append(rpusFailed);
      sb.append(", enhancementUnitsDropped=");
      sb.append(enhancementUnitsDropped);
      sb.append(", blockAdditionsRead=");
      sb.append(blockAdditionsRead);
      sb.append(", nalCensus=");
      sb.append(nalCensus);
      sb.append(", sampleLayout=");
      sb.append(sampleLayout);
      sb.append(", bytesIn=");
      sb.append(bytesIn);
      sb.append(", bytesOut=");
      sb.append(bytesOut);
      sb.append(", formatSummary=");
      sb.append(formatSummary);
      sb.append(", detail=");
      sb.append(detail);
      sb.append(")");
      return sb.toString();
   }
}
