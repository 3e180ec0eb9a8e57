/*
 * Decodes a chunked, little-endian binary markup format and can also encode an element tree back
 * into it. The first chunk of a stream carries a header with a total length, a file count and one
 * 4-byte index entry per file; each entry packs a 4-bit file type above a 28-bit start offset.
 * Compressed files are inflated into a shared buffer and offered to the listener; if the listener
 * declines, parse walks the element records in that buffer, fires start and end callbacks, and
 * collects top-level elements. mLastIndex marks how far complete elements have been parsed, so
 * later chunks resume there, and reaching the declared uncompressed length resets the state and
 * reports completion. generateDxXml serialises an element tree, deflates it and prepends a
 * single-file header; a listener must be set before any call, since every path uses it without a
 * null check.
 */
package com.baidu.browser.core.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

/**
 * 
 * DXML格式XML的解析类
 * 
 */
public class BdDXXmlParser {
    
    /**
     * Shared little-endian helper; every multi-byte value in the format is stored low byte first.
     */
    private Utility mUtility;              //解析时的工具类
    
    /**
     * Collects all inflated bytes of the current file and is never reset mid-file, so each
     * toByteArray call returns everything decompressed so far.
     */
    private ByteArrayOutputStream mBos;    //用于内部解压缩的流
    
    /**
     * Created fresh when a header chunk arrives and closed once the whole uncompressed length has
     * been parsed.
     */
    private InflaterOutputStream mIos;     //用于内部解压缩的流
    
    /**
     * Needed before addChunkData or generateDxXml, because both call it directly.
     */
    private IDxXmlParserListener mListener;//DXML事件监听
    
    /**
     * Once this is not ERROR_TYPE_NONE, both branches of addChunkData ignore every later chunk;
     * only a completed parse sets it back to none.
     */
    private byte mLastErrorType = ERROR_TYPE_NONE;
    
    /**
     * Type of the file being decoded, taken from the top 4 bits of an index entry; after each file
     * it is switched to the next entry's type.
     */
    private byte mFileType;                //文件类型标识
    
    /**
     * Top-level elements found by parse; cleared right after onParseCompleted reports success, so
     * the callback is where the result is still available.
     */
    private List<BdDxXmlElement> mElementlist;//根节点的元素列表
    
    /**
     * Read from the header and used only as an upper bound when accepting a file's length.
     */
    private int mTotalLen;                 //需要解析文件的总长度
    
    private int mFileCount;                //需要解析文件的总数量
    
    /**
     * Taken from the first 4 bytes of a compressed file; parsing is complete when mLastIndex
     * equals it.
     */
    private int mUncompressedLen;          //当前需要解析文件解压缩后的长度

    /**
     * Zero means the next chunk starts a new stream and must begin with a header; it is reset to
     * zero on completion or on an inflate error.
     */
    private int mCurrentLength;            //当前已接收的数据长度
    
    /**
     * Offset in the inflated buffer just past the last complete element, where the next parse pass
     * resumes.
     */
    private int mLastIndex;                //最后位置

    /**
     * Starts in the state that expects a header: mCurrentLength is zero and the inflater streams
     * stay null until the first chunk arrives.
     */
    public BdDXXmlParser(){
        mUtility = new Utility();
        mFileType = FILE_TYPE_DEFAULT;
        mElementlist = new ArrayList<BdDxXmlElement>();
        mTotalLen = 0;
        mFileCount = 0;
        mUncompressedLen = 0;
        mCurrentLength = 0;
        mLastIndex = 0;
    }

    /**
     * 设定事件监听
     * 
     * @param listener
     * 
     */
    public void setEventListener(IDxXmlParserListener listener) {
        mListener = listener;
    }

    /**
     * 解析数据块
     * 
     * @param chunk 以byte[]分块传入的数据
     * @param arraySize 数据长度
     * @throws IOException 
     * 
     */
    public void addChunkData(byte[] chunk, int arraySize) throws IOException {
        // The first chunk must hold the whole header, the index and the bytes of every file that
        // starts in it; each later chunk is treated as more compressed data for the current file.
        if (mCurrentLength == 0) {
            /*
             * 当前解压缩的位置为0时，表示当前为解析一个新的文件块，需要对新文件块的文件头部进行处理，计算本文件以及
             * 本文件中各个页面数据的数据长度与开始位置等信息 
             */
            if (mLastErrorType != ERROR_TYPE_NONE)
            {
                // A failed earlier stream also blocks new headers on this instance.
                return;
            }
            try {
                // A new inflater per stream; the previous one was closed when its parse completed.
                mBos = new ByteArrayOutputStream();
                mIos = new InflaterOutputStream(mBos);
                // Counting the chunk here sends the next call to the continuation branch, unless
                // completion inside this call resets the count to zero.
                mCurrentLength += arraySize;
                ByteArrayInputStream bis = new ByteArrayInputStream(chunk);
                DataInputStream dis = new DataInputStream(bis);
                // 4个字节的幻数，读取后不进行检测
                mUtility.readInt(dis);
                // 4个字节的数据长度
                mTotalLen = mUtility.readInt(dis);
                // 2个字节的文件数量
                mFileCount = mUtility.readUShort(dis);
                // One slot per file, released again at the end of each loop pass.
                byte[][] fileDataCache = new byte[mFileCount][];
                // Four bytes per index entry, so a count of 3 reads 12 bytes right after the
                // 10-byte fixed header.
                byte[] indexCache = new byte[mFileCount << 2];
                dis.readFully(indexCache, 0, mFileCount << 2);
                // pageInfo[1]为当前资源文件的起始位置，pageInfo[0]为下一个资源文件的起始位置
                // 数据长度为两者之差
                int[] pageInfo = new int[2];
                // 第1个4字节中，低28位为第1个资源文件的起始位置
                // 第1个4字节中，高4位为第1个资源文件的文件类型
                pageInfo[1] = mUtility.readInt(indexCache, 0);
                // The first entry's type is applied only when that entry's lowest byte is
                // non-zero; otherwise mFileType keeps its previous value and the offset is used
                // unmasked.
                if (indexCache[0] != 0)
                {
                    // Example: entry 0x1000000E masked with 0xF0000000 gives 0x10000000, and
                    // shifting right by 28 gives type 1.
                    mFileType = (byte) ((pageInfo[1] & 0xF0000000) >> 28);
                    // The low 28 bits are the start offset within the chunk, 14 for 0x1000000E.
                    pageInfo[1] = pageInfo[1] & 0x0FFFFFFF;
                }
                // Holds the type of the next file while mFileType still describes the current one.
                byte type = mFileType;
                // On each pass pageInfo[1] is the current file's start and pageInfo[0] the next
                // file's start, so their difference is the file length.
                for (int index = 0; index < mFileCount; index++)
                {
                    // 资源文件在DXML浏览器中的文件类型
                    if (index < mFileCount - 1)
                    {
                        // (index + 1) << 2 is the byte offset of the next entry, for example 4
                        // when index is 0.
                        pageInfo[0] = mUtility.readInt(indexCache, ((index + 1) << 2));
                        // The next entry's type is kept aside and only becomes current after this
                        // file has been handled.
                        type = (byte) ((pageInfo[0] & 0xF0000000) >> 28);
                        pageInfo[0] = pageInfo[0] & 0x0FFFFFFF;
                    }
                    else
                    // 最后一个文件以本次缓存的长度为结束位置
                    {
                        // The last file is cut at the end of this chunk; the rest of its
                        // compressed bytes arrive through later calls.
                        pageInfo[0] = arraySize;
                    }
                    // A zero next-start marks an empty file; continue also skips the offset and
                    // type update below, so the next pass keeps the same start and type.
                    if (pageInfo[0] <= 0)// 表示该资源文件的页面数据长度为0,无需解析直接跳过
                    {
                        fileDataCache[index] = null;
                        continue;
                    }
                    // Example: start 14 in a 1000-byte chunk gives 986 bytes for the last file.
                    int fileLen = pageInfo[0] - pageInfo[1];
                    // A length that is not positive, not below the header total or larger than the
                    // chunk is skipped without reading, though the offsets still advance.
                    if (fileLen > 0 && fileLen < mTotalLen && fileLen <= arraySize)
                    {
                        // Type 1 files are always inflated, and a type 0 file only when it is the
                        // first one.
                        if ((mFileType == 0 && index == 0) || mFileType == 1)
                        {
                            // A compressed file needs at least its 4-byte uncompressed-length
                            // prefix.
                            if (fileLen < 4)
                            {
                                throw new IOException("invalid file length: " + fileLen);
                            }
                            fileDataCache[index] = new byte[fileLen];
                            // Reads from the stream's current position, which equals pageInfo[1]
                            // only when file data follows the index and earlier files with no gap.
                            mUtility.readFully(fileDataCache[index], 0, fileLen, dis);
                            int arrayLen = fileLen - 4;
                            byte[] tmpArray = new byte[arrayLen];
                            // The prefix sets how many inflated bytes must be parsed before the
                            // stream counts as complete.
                            mUncompressedLen = mUtility.readInt(fileDataCache[index], 0);
                            // Only the bytes after the prefix are deflated data for the inflater.
                            System.arraycopy(fileDataCache[index], 4, tmpArray, 0, arrayLen);
                            unCompress(tmpArray, mFileType, arrayLen);
                        }
                        else
                        {
                            // Files of other types are handed on as read, with a start offset of 0
                            // and no inflation.
                            fileDataCache[index] = new byte[fileLen];
                            mUtility.readFully(fileDataCache[index], 0, fileLen, dis);
                            onUnCompressCompleted(fileDataCache[index], 0, mFileType);
                        }
                    }
                    // The next file starts where this one ended.
                    pageInfo[1] = pageInfo[0];
                    mFileType = type;
                    fileDataCache[index] = null;
                }
            } catch (IOException e) {
                // Any header failure, including a short chunk or the length check above, marks a
                // file error and reports it once.
                mLastErrorType = ERROR_TYPE_FILE;
                mListener.onParseCompleted(this, ERROR_TYPE_FILE);
                e.printStackTrace();
            }
        } else {
            if (mLastErrorType != ERROR_TYPE_NONE)
            {
                return;
            }
            mCurrentLength += arraySize;
            // Continuation chunks reuse the file type left by the header pass.
            unCompress(chunk, mFileType, arraySize);
        }
    }
    
    /**
     * 解压数据块
     * @param chunk 压缩数据块
     * @param size 解压缩页面数据时，解压缩数据块大小
     * @param fileType 需要解析文件的类型
     */
    private void unCompress(byte[] chunk, byte fileType, int size) {
        // Inflated output accumulates in mBos, and the full buffer goes on with mLastIndex as the
        // start. Example: if 300 bytes inflate and elements end at 280, the next chunk's pass
        // starts at 280 of the larger buffer.
        try {
            mIos.write(chunk, 0, size);
        } catch (IOException e) {
            // Resetting the counters would let the next chunk be read as a header, but the error
            // flag makes addChunkData ignore it.
            mLastIndex = 0;
            mCurrentLength = 0;
            mLastErrorType = ERROR_TYPE_INFLATE;
            mListener.onParseCompleted(this, ERROR_TYPE_INFLATE);
            e.printStackTrace();
            return;
        }
        onUnCompressCompleted(mBos.toByteArray(), mLastIndex, fileType);
    }

    /**
     * size is a start offset, not a length. When the listener handles the bytes itself, this class
     * does not move mLastIndex, so completion is detected only if it already equals the declared
     * length.
     */
    private void onUnCompressCompleted(byte[] chunk, int size, byte fileType) {
        // 当获取到未解析数据，回调onUnCompressCompleted给UI，如果UI不处理
        // onUnCompressCompleted 事件 则本地进行处理
        if (!mListener.onUnCompressCompleted(chunk, size, fileType)) {
            // Top-level pass from the resume offset to the end of everything decompressed so far.
            parse(chunk, size, chunk.length, false);
        }
        // Example: with a declared length of 600, completion fires once the last parsed element
        // ends exactly at offset 600.
        if (mLastIndex == mUncompressedLen) {
            mLastIndex = 0;
            mCurrentLength = 0;
            mLastErrorType = ERROR_TYPE_NONE;
            // The listener is told before the list is cleared, so it can still read getResultList
            // here.
            mListener.onParseCompleted(this, ERROR_TYPE_NONE);
            mElementlist.clear();
            if (null != mIos) {
                try {
                    // Closing ends this stream's inflater; the next header creates a new one.
                    mIos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 解析元素
     * @param chunk 解压后的数据块
     * @param size 起始位置
     * @param len 结束位置
     * @param nested 是否是嵌套元素
     */
    private List<BdDxXmlElement> parse(byte[] chunk,int size,int len,boolean nested){
        // Each record is a 2-byte id, a 2-byte property length, a 4-byte content length, then the
        // property block, then either UTF-16LE text or nested records. Only nested calls return a
        // list; the top-level call returns null and adds to mElementlist.
        List<BdDxXmlElement> eList = null;
        if (nested){
            eList = new ArrayList<BdDxXmlElement>();
        }
        // Eight bytes is the fixed record header; fewer remaining bytes means the element is
        // incomplete, so parsing waits for more data.
        while (size + 8 <= len) {
            // Kept so an element cut off by the end of the data can be retried from its start.
            int eStart = size;
            int eEnd;
            BdDxXmlElement element = null;
            try {
                // 当前元素的ID编号
                int id = mUtility.readUShort(chunk, size);
                size += 2;
                // 当前元素的属性数据长度
                int pLen = mUtility.readUShort(chunk, size);
                size += 2;
                // 当前元素中的内容数据长度byte
                int cLen = mUtility.readInt(chunk, size);
                size += 4;
                // 获取属性列表
                int pStart = size;
                int pEnd = pStart + pLen;
                // Example: data ending at 100, a record at 90 and pLen 6 give pEnd 104, so
                // mLastIndex becomes 90 and the next pass restarts there.
                if (pEnd > len) {
                    mLastIndex = eStart;
                    return null;
                }
                // 结束位置
                eEnd = pEnd + cLen;
                // Same cut-off rule for the content that follows the properties.
                if (eEnd > len) {
                    mLastIndex = eStart;
                    return null;
                }
                element = new BdDxXmlElement();
                element.setElementId(id);
                element.setPropertyLength(pLen);
                element.setContentLength(cLen);
                // 获取当前元素的content的byte[]
                if (id < UNNESTED_ELEMENT && !mListener.isJumpContent(element) && cLen > 0) {
                    element.setContent(mUtility.byte2String(chunk, pEnd, cLen));
                }
                // The property block runs from pStart for pLen bytes.
                element.setPList(parseProp(chunk, pStart, pLen));
                // 通过监听，通知用户元素解析开始
                mListener.onStartParseElement(element, pStart, len);
                // Ids above 0xEFFF hold child records bounded by pEnd and eEnd; an id equal to
                // UNNESTED_ELEMENT gets neither text nor children.
                if (id > UNNESTED_ELEMENT) // 嵌套元素
                {
                    List<BdDxXmlElement> itemEList = parse(chunk, pEnd, eEnd, true);
                    element.setEList(itemEList);
                }
                if (nested && null != eList) {
                    eList.add(element);
                } else {
                    mElementlist.add(element);
                }
            } catch (Exception e) {
                mLastErrorType = ERROR_TYPE_PARSER;
                mListener.onParseCompleted(this, ERROR_TYPE_PARSER);
                e.printStackTrace();
                break;
            }
            try {
                // Set before the end callback, so an element counts as consumed even if that
                // callback throws; after a nested call this overrides the child ends written
                // during recursion.
                mLastIndex = eEnd;
                // 通过监听，通知用户元素解析结束
                mListener.onEndParseElement(element, eEnd, len);
            } catch (Exception e) {
                // A failing end callback is reported, but the loop still moves on to the next
                // sibling.
                mLastErrorType = ERROR_TYPE_PARSER;
                mListener.onParseCompleted(this, ERROR_TYPE_PARSER);
                e.printStackTrace();
            }
            size = eEnd;
        }
        return eList;
    }

    /**
     * 解析UI元素的属性
     * 
     * @param chunk 解压后的数据块
     * @param size 属性数据的起始位置
     * @param len 属性数据的长度
     * @return
     */
    private List<BdDxXmlProperty> parseProp(byte[] chunk ,int size,int len){
        // Each property is a 2-byte id followed by a value whose width depends on the id: 1 byte
        // below 0x1FFF, 2 bytes below 0x3FFF, 4 bytes below 0x7FFF, otherwise a 2-byte length and
        // that many UTF-8 bytes. Example: 0x2000 takes two bytes and 0x8001 a length-prefixed
        // string.
        List<BdDxXmlProperty> pList = new ArrayList<BdDxXmlProperty>();
        int pEnd = size + len;
        while (size < pEnd) {
            // 属性ID
            int pId = mUtility.readUShort(chunk, size);
            size += 2;
            // 属性占用的byte数
            int pl = mUtility.getReadBytes(pId);
            Object value = null;
            String string = "";
            // 属性值
            long v = 0;
            // getReadBytes returns -1 for string ids, which sends them to the final branch.
            if (pl == 1)
            {
                v = mUtility.readUByte(chunk[size]);
            }
            else if (pl == 2)
            {
                // Signed 16-bit read widened to long, so bytes FF FF give -1.
                v = mUtility.readShort(chunk, size);
            }
            else if (pl == 4)
            {
                // Unsigned 32-bit, so bytes FF FF FF FF give 4294967295.
                v = mUtility.readUInt(chunk, size);
            }
            else
            {
                int length = mUtility.readUShort(chunk, size);
                size += 2;
                // The string is decoded only when its length is positive and its bytes lie inside
                // the buffer; otherwise the value stays empty but the bytes are still skipped.
                if(length>0 && (chunk.length-size) >= length){
                    try {
                        string = new String(chunk,size,length,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Makes the step below skip the string bytes; the 2-byte length was already
                // passed.
                pl = length;
            }
            size += pl;
            
            BdDxXmlProperty property = new BdDxXmlProperty();
            property.setmPropertyId(pId);
            // A numeric value is boxed as Long, which parseEList later casts back; id 0xFFFF keeps
            // a null value.
            if (pId < BYTE_X_PROPERTY)
            {
                if (pId < BYTE_4_PROPERTY)
                {
                    value = v;
                }
                else
                {
                    value = string;
                }
                property.setValue(value);
            }
            pList.add(property);
        }
        return pList;
    }
    
    /**
     * 根据解析的 mList列表生成DXML文件
     * 该方法将生成的DXML文件内容作为参数返回给{@link IDxXmlParserListener} 的
     * 接口 onDxXmlCompleted(byte[] data);运行该方法前应该先调用
     * setEventListener(IDxXmlParserListener listener);
     * @param eList 包含解析后的元素列表
     */
    public void generateDxXml(List<BdDxXmlElement> eList) throws IOException {
        // The element tree is first written uncompressed, so its length can go into the header.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos = parseEList(eList,dos);
        byte[] body = bos.toByteArray();
        dos.close();
        bos.close();

        // 对内容部分进行压缩,
        ByteArrayOutputStream bosZip = new ByteArrayOutputStream();
        // Default deflater settings, matching the default InflaterOutputStream used when reading.
        DeflaterOutputStream dosZip = new DeflaterOutputStream(bosZip);
        dosZip.write(body);
        // Closing finishes the deflate stream; the compressed bytes are complete only after this.
        dosZip.close();
        bosZip.close();
        byte[] content = bosZip.toByteArray();
        int contentLen = content.length;
        
        ByteArrayOutputStream bosH = new ByteArrayOutputStream();
        DataOutputStream dosH = new DataOutputStream(bosH);
        // 4bytes header
        mUtility.writeInt(dosH, 0x316264);
        // 4bytes outputLen
        mUtility.writeInt(dosH, contentLen + 14);
        // 2bytes fileCount
        mUtility.writeShort(dosH, 0x01);
        // 4bytes index[0]：高4位为文件类型1，低28位为起始位置14
        mUtility.writeInt(dosH, 0x1000000E);
        // 4bytes 未压缩的数据长度
        mUtility.writeInt(dosH, body.length);
        
        byte[] header = bosH.toByteArray();
        bosH.close();
        dosH.close();
        
        ByteArrayOutputStream bosAll = new ByteArrayOutputStream();
        bosAll.write(header);
        bosAll.write(content);
        // The listener receives the 18-byte header followed by the compressed body.
        mListener.onDxXmlCompleted(bosAll.toByteArray());
        bosAll.close();
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private DataOutputStream parseEList(List<BdDxXmlElement> eList, DataOutputStream dos) throws IOException{
        Iterator iteratorE = eList.iterator();
        while (iteratorE.hasNext()) {
            BdDxXmlElement element = (BdDxXmlElement)iteratorE.next();
            int eId = element.getElementId();
            int pLen = element.getPropertyLength();
            int cLen = element.getContentLength();
            List<BdDxXmlProperty> pList = element.getPList();
            String content = element.getContent();
            List<BdDxXmlElement> itemEList = element.getEList();
            mUtility.writeShort(dos, eId);
            mUtility.writeShort(dos, pLen);
            mUtility.writeInt(dos, cLen);

            if (null != pList) {
                Iterator iterator = pList.iterator();
                while (iterator.hasNext()) {
                    // Numeric values must be Long, as parseProp produces them; any other type
                    // fails the cast below.
                    BdDxXmlProperty pProperty = (BdDxXmlProperty) iterator.next();
                    int pId = pProperty.getmPropertyId();
                    Object value = pProperty.getValue();
                    mUtility.writeShort(dos, pId);
                    if (pId <= BYTE_1_PROPERTY) // 1 byte
                    {
                        // write keeps only the low 8 bits of the value.
                        dos.write(((Long) value).intValue());
                    } else if (pId <= BYTE_2_PROPERTY) // 2 byte
                    {
                        mUtility.writeShort(dos, ((Long) value).intValue());
                    } else if (pId <= BYTE_4_PROPERTY) // 4 byte
                    {
                        mUtility.writeInt(dos, ((Long) value).intValue());
                    } else // x byte
                    {
                        if (null != value) {
                            String str = String.valueOf(value);
                            // The length prefix counts UTF-8 bytes, not characters: "é" is one
                            // character but two bytes.
                            int len = str.getBytes("utf-8").length;
                            mUtility.writeShort(dos, len);
                            mUtility.writeString(dos, str, "utf-8");
                        }
                    }
                }
            }
            
            // UTF-16LE, two bytes per char, matching what byte2String decodes.
            if (cLen > 0 && null != content) {
                mUtility.writeString(dos, content,"utf-16le");
            }
            
            // Child records are written inline right after the parent's properties and text, in
            // the same stream.
            if (null != itemEList) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                dos = parseEList(itemEList,dos);
                dos.write(bos.toByteArray());
                bos.close();
            }
        
        }
        return dos;
    }
    
    /**
     * 获取解析后的数据列表
     * 
     * @return
     * 
     */
    public List<BdDxXmlElement> getResultList(){
        // Returns the list field itself, which is cleared when parsing completes.
        return mElementlist;
    }

    /**
     * DXML内容元素对象
     * 
     */
    public static class BdDxXmlElement{

        /**
         * Ids above UNNESTED_ELEMENT mark container elements whose content is child records.
         */
        int mElementId;         //元素节点ID
        
        /**
         * Byte size of the property block, excluding the 8-byte record header.
         */
        int mPropertyLength;    //当前元素的属性数据长度
        
        /**
         * Bytes after the property block: text bytes, or the total size of the child records.
         */
        int mContentLength;     //当前元素内容的数据长度
        
        List<BdDxXmlProperty> mPList;//当前元素的属性列表
        
        /**
         * Stays null unless set; calculateContentLen requires it to be non-null.
         */
        List<BdDxXmlElement> mEList;//当前元素的子列表
        
        String mContent;       //当前元素的Content内容

        /**
         * Only the property list starts non-null.
         */
        public BdDxXmlElement(){
            mPList = new ArrayList<BdDxXmlProperty>();
        }
        
        /**
         * 添加属性
         * 
         */
        public void addProperty(BdDxXmlProperty property){
            mPList.add(property);
        }
        
        /** 
         * 计算属性长度
         */
        @SuppressWarnings("rawtypes")
        public void calculatePropertyLen(){
            // Adds to the current value instead of resetting it, so run it once per element. Each
            // property costs its 2-byte id plus 1, 2 or 4 value bytes; strings cost 2 + 2 + their
            // UTF-8 bytes, so "abc" adds 7. Ids of 0xFFFF or more add nothing.
            Iterator iterator = mPList.iterator();
            while (iterator.hasNext()) {
                BdDxXmlProperty pProperty = (BdDxXmlProperty) iterator.next();
                int pId = pProperty.getmPropertyId();
                if(pId < BYTE_1_PROPERTY){
                    mPropertyLength += 3;
                }else if(pId < BYTE_2_PROPERTY){
                    mPropertyLength += 4;
                }else if(pId < BYTE_4_PROPERTY){
                    mPropertyLength += 6;
                }else if(pId < BYTE_X_PROPERTY){
                    String value = String.valueOf(pProperty.getValue());
                    try {
                        mPropertyLength += value.getBytes("utf-8").length + 4;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }     
                }
            }
        }
        
        @SuppressWarnings("rawtypes")
        public void calculateContentLen(){
            // Adds the full size of each child record; the children's own lengths must be computed
            // first, bottom-up. Example: two children with pLen 3 and cLen 0 add 11 each, 22 in
            // total. Text content is not counted here.
            Iterator iterator = mEList.iterator();
            while (iterator.hasNext()) {
                BdDxXmlElement element = (BdDxXmlElement)iterator.next();
                mContentLength += 8 + element.getPropertyLength() + element.getContentLength();
            }
        }

        public int getElementId() {
            return mElementId;
        }

        public void setElementId(int mElementId) {
            this.mElementId = mElementId;
        }

        public int getPropertyLength() {
            return mPropertyLength;
        }

        public void setPropertyLength(int mPropertyLength) {
            this.mPropertyLength = mPropertyLength;
        }

        public int getContentLength() {
            return mContentLength;
        }

        public void setContentLength(int mContentLength) {
            this.mContentLength = mContentLength;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String mContent) {
            this.mContent = mContent;
        }

        public List<BdDxXmlProperty> getPList() {
            return mPList;
        }

        public void setPList(List<BdDxXmlProperty> mPList) {
            this.mPList = mPList;
        }

        public List<BdDxXmlElement> getEList() {
            return mEList;
        }

        public void setEList(List<BdDxXmlElement> mEList) {
            this.mEList = mEList;
        }
    }
    
    /**
     * DXML元素节点属性对象
     * 
     */
    public static class BdDxXmlProperty{
    
        /**
         * Its range decides the value's width on the wire.
         */
        int mPropertyId;
        
        /**
         * Long for numeric ids, String for string ids, null for 0xFFFF.
         */
        Object value;

        public int getmPropertyId() {
            return mPropertyId;
        }

        public void setmPropertyId(int mPropertyId) {
            this.mPropertyId = mPropertyId;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
        
    }
    
    /**
     * DXML转XML工具类
     * 
     */
    public static class Utility{
        
        /**
         * Little-endian: 0x1000000E becomes 0E 00 00 10. IOExceptions are printed and swallowed,
         * so callers see no failure.
         */
        public void writeInt(DataOutputStream dos ,int v){
            try {
                dos.write(v);
                dos.write(v >> 8);
                dos.write(v >> 16);
                dos.write(v >> 24);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        public void writeShort(DataOutputStream dos,int v){
            try {
                dos.write(v);
                dos.write(v >> 8);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Writes the encoded bytes with no length prefix; callers write any length themselves.
         */
        public void writeString(DataOutputStream dos,String str,String charset){
            try {
                byte[] byteArray = str.getBytes(charset);
                for(byte b : byteArray){
                    dos.write(b);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Writes each char as two bytes, low byte first, the same layout as UTF-16LE per char.
         */
        public void string2Stream(String str, DataOutputStream dos, String charset) throws IOException{
            int len = str.length();
            for(int i = 0 ;i < len ; i++){
                char c = str.charAt(i);
                dos.write((byte)c);//低位
                dos.write((byte)(c>>8));//高位
            }
        }

        /**
         * Each signed byte is lifted to 0-255, and the result is combined in a long so a high top
         * byte stays positive.
         */
        public long readUInt(byte[] buf, int start) {
            long tmp1 = buf[start];
            if (tmp1 < 0)
                tmp1 = tmp1 + 256;
            long tmp2 = buf[start + 1];
            if (tmp2 < 0)
                tmp2 = tmp2 + 256;
            long tmp3 = buf[start + 2];

            if (tmp3 < 0)
                tmp3 = tmp3 + 256;
            long tmp4 = buf[start + 3];
            if (tmp4 < 0)
                tmp4 = tmp4 + 256;

            return ((tmp1) | (tmp2 << 8) | (tmp3 << 16) | (tmp4 << 24));
        }

        /**
         * Same byte order as the array version, read from a stream; as an int, a top byte of 0x80
         * or more makes the result negative.
         */
        public int readInt(DataInputStream dis) throws IOException {
            int tmp1 = dis.read();
            if (tmp1 < 0)
                tmp1 = tmp1 + 256;
            int tmp2 = dis.read();
            if (tmp2 < 0)
                tmp2 = tmp2 + 256;
            int tmp3 = dis.read();

            if (tmp3 < 0)
                tmp3 = tmp3 + 256;
            int tmp4 = dis.read();
            if (tmp4 < 0)
                tmp4 = tmp4 + 256;

            return ((tmp1) | (tmp2 << 8) | (tmp3 << 16) | (tmp4 << 24));
        }
        
        /**
         * Needs four bytes from start, otherwise the array access throws.
         */
        public int readInt(byte[] buf, int start) {
            int tmp1 = buf[start];
            if (tmp1 < 0)
                tmp1 = tmp1 + 256;
            int tmp2 = buf[start + 1];
            if (tmp2 < 0)
                tmp2 = tmp2 + 256;
            int tmp3 = buf[start + 2];

            if (tmp3 < 0)
                tmp3 = tmp3 + 256;
            int tmp4 = buf[start + 3];
            if (tmp4 < 0)
                tmp4 = tmp4 + 256;

            return ((tmp1) | (tmp2 << 8) | (tmp3 << 16) | (tmp4 << 24));
        }

        /**
         * Example: 0x1000000E fills buf[start..start+3] with 0E 00 00 10.
         */
        public byte[] writeInt(int v, byte[] buf, int start) {
            buf[start] = (byte) (v & 0x000000FF);
            buf[start + 1] = (byte) ((v & 0x0000FF00) >> 8);
            buf[start + 2] = (byte) ((v & 0x00FF0000) >> 16);
            buf[start + 3] = (byte) ((v & 0xFF000000) >> 24);
            return buf;
        }
        
        public byte[] writeShort(int v, byte[] buf, int start) {
            buf[start] = (byte) (v & 0x000000FF);
            buf[start + 1] = (byte) ((v & 0x0000FF00) >> 8);
            return buf;
        }
        
        /**
         * Unsigned 0-65535: bytes 01 F0 give 0xF001.
         */
        public int readUShort(byte[] buf, int start) {
            int s = 0;
            int tmp1 = buf[start];
            if (tmp1 < 0)
                tmp1 = tmp1 + 256;
            int tmp2 = buf[start + 1];
            if (tmp2 < 0)
                tmp2 = tmp2 + 256;
            s = ((tmp1) | (tmp2 << 8));
            return s;
        }
        
        public int readUShort(DataInputStream dis) throws IOException {
            int s = 0;
            int tmp1 = dis.read();
            if (tmp1 < 0)
                tmp1 = tmp1 + 256;
            int tmp2 = dis.read();
            if (tmp2 < 0)
                tmp2 = tmp2 + 256;
            s = ((tmp1) | (tmp2 << 8));
            return s;
        }
        
        /**
         * Signed result: 00 80 gives -32768, while FF 7F gives 32767.
         */
        public short readShort(byte[] buf, int start) {
            short s = 0;
            int tmp1 = buf[start];
            if (tmp1 < 0)
                tmp1 = tmp1 + 256;
            int tmp2 = buf[start + 1];
            if (tmp2 < 0)
                tmp2 = tmp2 + 256;
            s = (short) ((tmp1) | (tmp2 << 8));
            return s;
        }
        
        /**
         * Fills chunk from current up to pEnd and returns the position reached, which is below
         * pEnd if the stream ends or a read throws.
         */
        public int readFully(byte[] chunk ,int current, int pEnd,DataInputStream in){
            //单次读取的最大byte数
            int BUFFER_SIZE = 4096;
            //自上次清零后已读取的byte数
            int totalLen = 0;
            //目前已读取到的位置
            int currentLen = current;
            int read = 0;
            while (currentLen < pEnd)
            {
                //取单次读取上限与剩余可读数据的最小值
                int size = Math.min(BUFFER_SIZE, pEnd - currentLen);
                try {
                    if (size > BUFFER_SIZE)
                    {
                        read = in.read(chunk, currentLen, BUFFER_SIZE);
                    }else
                    {
                        read = in.read(chunk, currentLen, size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                if (read == -1)
                {
                    break;
                }
                totalLen += read;
                currentLen += read;
                if (totalLen > 1023)
                {
                    totalLen = 0;
                }
            }
            return currentLen;
        }

        /**
         * Decodes len bytes as UTF-16LE pairs into len / 2 chars; returns "" for a non-positive
         * length or one above 0x0FFFFFFF.
         */
        public String byte2String(byte[] chunk,int start,int len){
            if(len <= 0 || len > 0x0FFFFFFF){
                return "";
            }
            //占两个byte
            int charCount = len >> 1;
            StringBuffer sb = new StringBuffer(charCount+1);
            //对数据进行UTF-16LE编码时，占2个byte
            int tmp1;
            int tmp2;
            for(int i = start, count = 0 ; count < len ; count+=2){
                tmp1 = chunk[i++];
                if (tmp1 < 0)
                    tmp1 = tmp1 + 256;
                tmp2 = chunk[i++];
                if (tmp2 < 0)
                    tmp2 = tmp2 + 256;
                int s = ((tmp1) | (tmp2 << 8));
                sb.append((char)(s));
            }
            return sb.toString();
        }
        
        /**
         * The ranges are exclusive at each threshold; -1 marks a length-prefixed string id.
         */
        public int getReadBytes(int pId){
            int pl = -1;
            if (pId < BYTE_1_PROPERTY) {
                pl = 1;
            } else if (pId < BYTE_2_PROPERTY) {
                pl = 2;
            } else if (pId < BYTE_4_PROPERTY) {
                pl = 4;
            }
            return pl;
        }
        
        /**
         * Maps a signed byte to 0-255, so (byte) 0xFF gives 255.
         */
        public int readUByte(byte v){
            int va = v;
            if (va < 0)
                va = va + 256;
            return va;
        }
    }
    
    /**
     * DXML解析事件及返回的回调方法
     * 
     */
    public static interface IDxXmlParserListener{
        
        /**
         * 元素开始解析时回调该事件
         * @param element 要解析的元素
         * @param start 属性的起始位置
         * @param len 数据的结束位置
         */
        public void onStartParseElement(BdDxXmlElement element,int start,int len);
        
        /**
         * 元素解析结束时回调该事件
         * @param element 要解析的元素
         * @param start 元素的结束位置
         * @param len 数据的结束位置
         */
        public void onEndParseElement(BdDxXmlElement element,int start,int len);
        
        /**
         * 在解析过程中由于内部解压缩部分，本类将数据块进行解压缩操作。
         * 解压缩完成后，对于不同的页面数据，本类可以直接进行解析操作，
         * 也可以通过此事件将解压缩后的数据给用户，由用户进行解析。业务方
         * 需要根据返回值确定本类是否对数据进行解析如果业务方返回true，认为由业
         * 务方对解压缩后的数据自行解析，本类不进行解析操作，如果业务方返回false
         * 认为本类仍然需要对解压缩的数据进行解析。
         * @param chunk 解压缩后的数据块
         * @param len 起始位置
         * @param fileType 该页面数据的文件类型
         */
        public boolean onUnCompressCompleted(byte[] chunk,int len,byte fileType);
        
        /**
         * 判断当前元素的内容是否跳过，
         * 如果业务方返回true，认为由业务方对该元素后续内容自行解析，本类
         * 不进行解析操作，如果业务方返回false 认为本类仍然需要对该元素后
         * 续内容进行解析。
         * @param element 要解析的元素
         * @return
         */
        public boolean isJumpContent(BdDxXmlElement element);
        
        /**
         * 解析完成或因错误中断时回调该事件,并返回错误类型
         * @param parser 当前DXML解析类实例
         * @param errorType 错误类型
         */
        public void onParseCompleted(BdDXXmlParser parser , int errorType);
        
        /**
         * 将DXML文件节点及DXML文件内容进行组装后得到的最终DXML文件 
         * @param data 转化后的DXML数据信息
         */
        public void onDxXmlCompleted(byte[] data);
    }

    // ELEMENT_ID
    public static final int ELEMENT_TXT = 0x01;
    /**
     * Ids below UNNESTED_ELEMENT are plain elements whose content parse decodes as text.
     */
    public static final int ELEMENT_IMG = 0x02;
    public static final int ELEMENT_LINE = 0x03;
    public static final int ELEMENT_FIELD = 0x09;
    public static final int ELEMENT_CHECKBOX = 0x0F;
    public static final int ELEMENT_LISTBOXITEM = 0x0B;
    public static final int ELEMENT_RADIO = 0x12;
    public static final int ELEMENT_PAGE = 0x14;
    public static final int ELEMENT_BASE = 0x15;
    public static final int ELEMENT_COOKIE = 0x16;
    public static final int ELEMENT_DIALOG = 0x17;
    public static final int ELEMENT_DATEPICKER = 0x18;
    public static final int ELEMENT_ANCHOR = 0x19;
    public static final int ELEMENT_TITLE = 0x13;
    public static final int ELEMENT_RESET = 0x1A;
    public static final int ELEMENT_SUBMIT = 0x1B;
    public static final int ELEMENT_FILEPICKER = 0x1C;
    public static final int ELEMENT_ATTACHMENT = 0x1D;
    public static final int ELEMENT_SECCODE = 0x1E;
    public static final int ELEMENT_JUMP = 0x1F;
    public static final int ELEMENT_BUTTON = 0x20;
    public static final int ELEMENT_PARAM = 0x21;
    public static final int ELEMENT_PAGEDATA = 0x22;
    public static final int ELEMENT_TABLINK = 0x23;
    public static final int ELEMENT_PKEY = 0x24;
    public static final int ELEMENT_FUNC = 0x25;
    public static final int ELEMENT_DPMITEM = 0x26;
    public static final int ELEMENT_LISTDATAITEM = 0x27;

    /**
     * Ids from 0xF001 lie above UNNESTED_ELEMENT, so parse reads their content as child records.
     */
    public static final int ELEMENT_BLOCK = 0xF002;
    public static final int ELEMENT_LISTBOX = 0xF001;
    public static final int ELEMENT_SUBPAGE = 0xF004;
    public static final int ELEMENT_TAB = 0xF003;
    public static final int ELEMENT_A = 0xF00E;
    public static final int ELEMENT_DATA = 0xF006;
    public static final int ELEMENT_DPMENU = 0xF007;
    public static final int ELEMENT_LISTDATA = 0xF008;
    public static final int ELEMENT_FORM = 0xF00A;
    public static final int ELEMENT_TABDATA = 0xF00B;
    public static final int ELEMENT_LINKGROUP = 0xF00C;
    public static final int ELEMENT_PROMPT = 0xF00D;
    
    /**
     * Split point for parse: lower ids carry text, higher ids carry children.
     */
    public static final int UNNESTED_ELEMENT = 0xEFFF;
    public static final int NESTED_ELEMENT = 0xFFFF;
    
    // PROPERTY_ID
    public static final int PROPERTY_ALIGN = 0x0001;
    public static final int PROPERTY_FOLLOW = 0x0002;
    public static final int PROPERTY_VALIGN = 0x0003;
    public static final int PROPERTY_FIRE = 0x0004;
    public static final int PROPERTY_TYPE = 0x0005;
    public static final int PROPERTY_HIDE = 0x0006;
    public static final int PROPERTY_SELECT = 0x0007;
    public static final int PROPERTY_UNDERLINE = 0x0008;
    public static final int PROPERTY_BOLD = 0x0009;
    public static final int PROPERTY_CHECKED = 0x000C;
    public static final int PROPERTY_LINES = 0x000D;
    public static final int PROPERTY_PASSWORD = 0x000E;
    public static final int PROPERTY_MULTIPLE = 0x0010;
    public static final int PROPERTY_ADDTOMENU = 0x0011;
    public static final int PROPERTY_KEY = 0x0012;
    public static final int PROPERTY_METHOD = 0x0013;
    public static final int PROPERTY_ENTYPE = 0x0014;
    public static final int PROPERTY_BORDER = 0x0015;
    public static final int PROPERTY_BIGPIC = 0x0016;
    public static final int PROPERTY_FONTSIZE = 0x0017;
    public static final int PROPERTY_SHRINK = 0x0018;
    public static final int PROPERTY_SIZE = 0x0019;
    public static final int PROPERTY_NOBR = 0x001A;
    public static final int PROPERTY_COLLAPSE = 0x001B;
    public static final int PROPERTY_IA = 0x001C;
    public static final int PROPERTY_NOEMPTY = 0x001D;
    public static final int PROPERTY_DIGIONLY = 0x001E;
    public static final int PROPERTY_UPDATE = 0x001F;
    public static final int PROPERTY_FOCUS = 0x0020;
    public static final int PROPERTY_STYLE = 0x0021;
    
    /**
     * Ids from 0x2000 up to BYTE_2_PROPERTY carry 2-byte signed values.
     */
    public static final int PROPERTY_WIDTH = 0x2000;
    public static final int PROPERTY_HEIGHT = 0x2001;
    public static final int PROPERTY_LSPACE = 0x2005;
    public static final int PROPERTY_RSPACE = 0x2006;
    public static final int PROPERTY_TSPACE = 0x2007;
    public static final int PROPERTY_BSPACE = 0x2008;
    public static final int PROPERTY_ISPACE = 0x2009;
    public static final int PROPERTY_OSPACE = 0x200A;
    public static final int PROPERTY_MAXLENGHT = 0x200B;
    public static final int PROPERTY_LNSPACE = 0x200C;
    public static final int PROPERTY_VISIT = 0x200D;
    
    /**
     * Ids from 0x4000 up to BYTE_4_PROPERTY carry 4-byte unsigned values.
     */
    public static final int PROPERTY_COLOR = 0x4001;
    public static final int PROPERTY_ID = 0x4002;
    public static final int PROPERTY_BGCOLOR = 0x4004;
    public static final int PROPERTY_NIDX = 0x4005;
    public static final int PROPERTY_DLGID = 0x4003;
    public static final int PROPERTY_MAXSIZE = 0x4006;
    public static final int PROPERTY_LOCATION = 0x400A;
    /*-----------------------String类型-----------------------*/
    public static final int PROPERTY_LINK = 0x8001;
    public static final int PROPERTY_SRC = 0x8002;
    public static final int PROPERTY_LABEL = 0x8006;
    public static final int PROPERTY_VALUE = 0x8005;
    public static final int PROPERTY_STOCK = 0x8007;
    public static final int PROPERTY_NAME = 0x8003;
    public static final int PROPERTY_WAPLINK = 0x8024;
    public static final int PROPERTY_METADATA = 0x8027;
    public static final int PROPERTY_USERTYPE = 0x8026;
    public static final int PROPERTY_DATE = 0x8025;
    /*-----------------------URI-----------------------*/
    public static final int PROPERTY_APPURI = 0x8016;
    public static final int PROPERTY_CHARSET = 0x800B;
    public static final int PROPERTY_HOST = 0x8012;
    public static final int PROPERTY_USERPASS = 0x8011;
    public static final int PROPERTY_SCHEME = 0x8010;
    public static final int PROPERTY_PORT = 0x8013;
    public static final int PROPERTY_PATH = 0x8014;
    public static final int PROPERTY_CTYPE = 0x8017;
    public static final int PROPERTY_DOMAIN = 0x8018;
    public static final int PROPERTY_LOAD = 0x8019;
    public static final int PROPERTY_HINT = 0x801a;
    public static final int PROPERTY_CMD = 0x8015;
    public static final int PROPERTY_SID = 0x801b;

    /**
     * Upper bounds for value widths, tested with less-than in parseProp, getReadBytes and
     * calculatePropertyLen.
     */
    public static final int BYTE_1_PROPERTY = 0x1FFF;
    public static final int BYTE_2_PROPERTY = 0x3fff;
    public static final int BYTE_4_PROPERTY = 0x7fff;
    public static final int BYTE_X_PROPERTY = 0xffff;
    
    /*ERROR_TYPE表示解析时由文件处理、解析、解码过程中产生的解析错误*/
    public static final int ERROR_TYPE_NONE = 0x00;//脚本解析正确完成或未出现任何错误
    /**
     * Passed to onParseCompleted as errorType; any value except none also blocks later chunks.
     */
    public static final int ERROR_TYPE_INFLATE = 0x01;//内部进行解压缩时出错
    public static final int ERROR_TYPE_FILE = 0x02;//处理首个文件内容块的文件头时出错
    public static final int ERROR_TYPE_PARSER = 0x03;//解析元素时出错
    
    /*FILE_TYPE 代表在DXML文件中，页面文件的文件类型*/
    public static final byte FILE_TYPE_DEFAULT = 0x00;
    /**
     * Type 1 is the one addChunkData always inflates, and the type generateDxXml writes.
     */
    public static final byte FILE_TYPE_PAGE = 0x01;
    public static final byte FILE_TYPE_JPEG = 0x02;//jpeg
    public static final byte FILE_TYPE_PNG = 0x03;//png
}
