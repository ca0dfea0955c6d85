/*
 * A symbol description spread over ten interleaved blocks, with all other figures passed unchanged
 * to SymbolInfo.
 */
package datamatrix.encoder;

public final class RectangularSymbolInfo extends SymbolInfo {

    /**
     * Returns 156 for arguments up to 8 and 155 above. Arguments 1 to 10 give eight 156s and two
     * 155s, 1558 in all.
     */
    @Override
    public final int getDataLengthForInterleavedBlock(int dataCodewords) {
        return dataCodewords <= 8 ? 156 : 155;
    }

    @Override
    public final int getInterleavedBlockCount() {
        return 10;
    }

    public RectangularSymbolInfo(int dataCapacity,
                          int errorCodewords,
                          int matrixWidth,
                          int matrixHeight,
                          int dataRegions,
                          int rsBlockData,
                          int rsBlockError,
                          boolean rectangular) {
        super(dataCapacity, errorCodewords, matrixWidth, matrixHeight, dataRegions, rsBlockData, rsBlockError, rectangular);
    }
}
